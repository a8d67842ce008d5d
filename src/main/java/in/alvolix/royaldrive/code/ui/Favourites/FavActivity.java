/*
 * Shows the cars saved in the local Realm database as a two-column grid. onCreate sets up the
 * toolbar with an up button, creates the adapter and the presenter, attaches the grid and then
 * asks the presenter to load. The presenter calls setAdapter back with a detached list of cars,
 * which is handed to the adapter. When a dialog reports that it was dismissed, the blur overlay on
 * the content view is removed.
 */
package in.alvolix.royaldrive.code.ui.Favourites;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.Car;
import in.alvolix.royaldrive.code.ui.CarsAdapter;
import in.alvolix.royaldrive.code.ui.Dialog.DialogFragment;

import java.util.List;

import jp.wasabeef.blurry.Blurry;

public class FavActivity extends AppCompatActivity implements FavContract.View, DialogFragment.dialogLisner {


    RecyclerView favRecyclerView;

    FavPresenter favPresenter;

    CarsAdapter carsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Favorites");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // The adapter must exist before loadAdapter runs, because the presenter's callback writes
        // straight into it.
        carsAdapter = new CarsAdapter(this, true);
        favPresenter = new FavPresenter(this, this);

        favRecyclerView = findViewById(R.id.fav_recycler_view);
        favRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        favRecyclerView.setAdapter(carsAdapter);

        // This call comes last because setAdapter, which the presenter calls inside it, uses both
        // carsAdapter and favRecyclerView.
        favPresenter.loadAdapter();
    }

    @Override
    public void setAdapter(List<Car> carList) {
        // An empty list still goes on to the adapter, so the grid is left empty after the toast.
        if (carList.size() == 0) {
            Toast.makeText(this, "No favourites found", Toast.LENGTH_SHORT).show();
        }
        carsAdapter.addItems(carList, 110);
        favRecyclerView.setAdapter(carsAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Only the toolbar's up arrow closes the screen, but true is returned for every item, so
        // each menu event counts as handled.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return true;
    }

    @Override
    public void onDialogDismissed() {
        ViewGroup contentView = findViewById(android.R.id.content);
        // Removes the blur overlay that Blurry drew over the whole content view.
        Blurry.delete(contentView);
    }
}
