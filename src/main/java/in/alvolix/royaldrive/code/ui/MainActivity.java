/*
 * Builds the home screen: a drawer of destinations, a banner pager and a two-column car grid, the
 * last two filled by independent requests started at the end of onCreate. The cars field mirrors
 * what the adapter received, so View all can hand ViewAll the full list even while a search
 * narrows the grid. The banner adapter is told which page is current at start and on every page
 * change. When a quick-view dialog closes, it calls back here to remove the blur laid over the
 * content.
 */
package in.alvolix.royaldrive.code.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.Banner.Banner;
import in.alvolix.royaldrive.code.model.Banner.BannerList;
import in.alvolix.royaldrive.code.model.Car;
import in.alvolix.royaldrive.code.model.CarSet;
import in.alvolix.royaldrive.code.model.Cars;
import in.alvolix.royaldrive.code.ui.Dialog.DialogFragment;
import in.alvolix.royaldrive.code.ui.Favourites.FavActivity;
import in.alvolix.royaldrive.code.ui.Feedback.Feedback;
import in.alvolix.royaldrive.code.ui.Landing.LandingPage;
import in.alvolix.royaldrive.code.ui.SellCar.SellYourCar;
import in.alvolix.royaldrive.code.ui.ViewAll.ViewAll;
import in.alvolix.royaldrive.code.utils.APIService;
import in.alvolix.royaldrive.code.utils.AccountUtils;
import in.alvolix.royaldrive.code.utils.NetworkUtils;
import in.alvolix.royaldrive.code.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home: the banners, the cars with a search box and View all, and the drawer.
 */
public class MainActivity extends BaseActivity implements DialogFragment.dialogLisner,
        NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;
    ViewPager bannerPager;
    RecyclerView carsList;
    EditText search;
    CarsAdapter carsAdapter;
    /**
     * Filled once per onCreate by loadCars. It stays empty until that request succeeds.
     */
    ArrayList<Car> cars = new ArrayList<>();
    /**
     * Created first in onCreate because loadCars and the drawer's share and logout items all use
     * it.
     */
    UserManager userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        userManager = new UserManager(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        bannerPager = findViewById(R.id.view_pager_banner);
        carsList = findViewById(R.id.rv_cars);
        carsList.setLayoutManager(new GridLayoutManager(this, 2));
        carsAdapter = new CarsAdapter(this, false);
        carsList.setAdapter(carsAdapter);

        search = findViewById(R.id.et_search);
        search.setOnEditorActionListener((view, actionId, event) -> {
            // Only the keyboard's search action filters. Any other action returns false, so the
            // system handles it as usual.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            // The trimmed text, empty included, goes to the adapter's filter, which runs
            // asynchronously and changes only what the grid shows.
            carsAdapter.getFilter().filter(view.getText().toString().trim());
            return true;
        });

        findViewById(R.id.tv_view_all).setOnClickListener(view -> {
            Intent intent = new Intent(this, ViewAll.class);
            intent.putExtra("NAME", getString(R.string.all_cars));
            // Sends the full downloaded list, not the filtered grid; before loadCars succeeds the
            // list is empty.
            intent.putExtra("LIST", new CarSet(cars));
            startActivity(intent);
        });

        loadBanners();
        loadCars();
    }

    private void loadBanners() {
        APIService apiService = NetworkUtils.getRetrofit().create(APIService.class);
        apiService.getBanner().enqueue(new Callback<BannerList>() {
            @Override
            public void onResponse(Call<BannerList> call, Response<BannerList> response) {
                // Any missing piece leaves the pager empty without a message, unlike the car list,
                // which shows a toast.
                if (!response.isSuccessful() || response.body() == null || response.body().getBanners() == null) {
                    return;
                }
                List<Banner> banners = response.body().getBanners();
                if (banners.isEmpty()) {
                    return;
                }
                final HomePagerAdapter adapter = new HomePagerAdapter(MainActivity.this, banners);
                // Marks the first page current before the adapter is attached, because the
                // listener reports only later page changes.
                adapter.setCurrent(0);
                bannerPager.setAdapter(adapter);
                bannerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        adapter.setCurrent(position);
                    }
                });
            }

            @Override
            public void onFailure(Call<BannerList> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void loadCars() {
        APIService apiService = NetworkUtils.getRetrofit().create(APIService.class);
        apiService.getCars().enqueue(new Callback<Cars>() {
            @Override
            public void onResponse(Call<Cars> call, Response<Cars> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getCars() != null) {
                    // The same items go into both places: cars keeps them for View all, and the
                    // adapter shows them.
                    cars.addAll(response.body().getCars());
                    carsAdapter.addItems(response.body().getCars(), 110);
                    // Stores the link from this answer for the drawer's share item; until it
                    // arrives, share sends whatever UserManager already holds.
                    userManager.saveApplink(response.body().getApplink());
                } else {
                    Toast.makeText(MainActivity.this, getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Cars> call, Throwable t) {
                Toast.makeText(MainActivity.this, getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_favourites) {
            startActivity(new Intent(this, FavActivity.class));
        } else if (id == R.id.nav_sell) {
            startActivity(new Intent(this, SellYourCar.class));
        } else if (id == R.id.nav_feedback) {
            startActivity(new Intent(this, Feedback.class));
        } else if (id == R.id.nav_share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, userManager.getAppLink());
            startActivity(Intent.createChooser(share, getString(R.string.share_app)));
        } else if (id == R.id.nav_logout) {
            // The local user is cleared and the account logged out before the landing screen
            // starts in a fresh task, so back cannot return home.
            userManager.logoutUser();
            AccountUtils.logout(this);
            Intent intent = new Intent(this, LandingPage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
        // Every item, unmatched ones included, closes the drawer and is reported as handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onDialogDismissed() {
        ViewGroup contentView = findViewById(android.R.id.content);
        // Removes the blur layer from the root content view.
        Blurry.delete(contentView);
    }
}
