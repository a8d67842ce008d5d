/*
 * Shows a search's matching cars in a two-column grid. onCreate takes the CarSet from the
 * launching Intent, sets up the toolbar and grid, and hands the cars to a SearchPresenter built
 * with this activity as both context and view. setAdapter is the View method that puts a
 * CarsAdapter on the grid. The activity also clears a Blurry overlay when a dialog closes and
 * finishes on the toolbar's up arrow.
 */
package in.alvolix.royaldrive.code.ui.SearchResult;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.Car;
import in.alvolix.royaldrive.code.model.CarSet;
import in.alvolix.royaldrive.code.ui.CarsAdapter;
import in.alvolix.royaldrive.code.ui.Dialog.DialogFragment;

import java.util.List;

import jp.wasabeef.blurry.Blurry;

public class SearchResult extends AppCompatActivity implements SearchContract.View, DialogFragment.dialogLisner {
    RecyclerView resultList;
    SearchPresenter searchPresenter;
    private DrawerLayout drawer;
    private NavigationView navigationView;

    ListView listView;
    ListView colorList;
    ImageView back_brand;
    ImageView back_color;
    ConstraintLayout brandFilter;
    ConstraintLayout colorFilter;
    ConstraintLayout filterLayout;
    LinearLayout brandView;
    LinearLayout colorView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // The Intent must carry a CarSet under the key LIST; without it getCars below throws
        // NullPointerException.
        CarSet carList = (CarSet) getIntent().getSerializableExtra("LIST");
        searchPresenter = new SearchPresenter(this, this);
        List<Car> list = carList.getCars();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setTitle("Search Result");

        // The grid is found and given its layout manager before setList, so a setAdapter call made
        // during setList finds a ready RecyclerView.
        resultList = findViewById(R.id.rv_result);

        GridLayoutManager layoutManager = new GridLayoutManager(SearchResult.this, 2);
        resultList.setLayoutManager(layoutManager);

        searchPresenter.setList(list);

    }




    @Override
    public void setAdapter(List<Car> searchResult) {
        CarsAdapter adapter = new CarsAdapter(SearchResult.this,false);
        adapter.addItems(searchResult,110);
        resultList.setAdapter(adapter);
    }

    @Override
    public void onDialogDismissed() {
        ViewGroup contentView = findViewById(android.R.id.content);
        // Removes any Blurry overlay from the activity's content view.
        Blurry.delete(contentView);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            finish();

        }
        // True is returned for every item, so no menu selection reaches the superclass handling.
        return true;
    }
}
