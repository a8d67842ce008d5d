/*
 * Shows the full list of cars that another screen passes in. The CarSet arrives under "LIST" and
 * the title under "NAME". The list is handed to ViewAllPresenter, which gives it back through
 * setAdapter together with an image size. The menu's grid item switches between a one-column list
 * at size 200 and a two-column grid at size 110. Each switch reloads the adapter at the size for
 * that layout.
 */
package in.alvolix.royaldrive.code.ui.ViewAll;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.Car;
import in.alvolix.royaldrive.code.model.CarSet;
import in.alvolix.royaldrive.code.ui.CarsAdapter;
import in.alvolix.royaldrive.code.ui.Dialog.DialogFragment;

import java.util.List;

import jp.wasabeef.blurry.Blurry;

public class ViewAll extends AppCompatActivity implements ViewAllContract.View, DialogFragment.dialogLisner {

    RecyclerView viewAll;
    /**
     * False means the linear list is showing and true means the two-column grid.
     */
    private boolean currentLayout = false;
    private List<Car> cars;
    ViewAllPresenter viewAllPresenter;
    CarsAdapter carsAdapter;
    /**
     * Set in onCreateOptionsMenu so the toggle can swap the item's icon between grid and list.
     */
    MenuItem grid;

    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all);
        Intent intent = getIntent();
        CarSet carSet = (CarSet) intent.getSerializableExtra("LIST");
        // A missing "LIST" extra would leave carSet null and make this call throw.
        cars = carSet.getCars();
        name = intent.getStringExtra("NAME");

        viewAll = findViewById(R.id.rv_view_all);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The same name is also passed to the presenter as the list type.
        toolbar.setTitle(name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        viewAll.setLayoutManager(linearLayoutManager);
        carsAdapter = new CarsAdapter(this,false);
        viewAll.setAdapter(carsAdapter);

        viewAllPresenter = new ViewAllPresenter(this,this);
        // Starts with the list layout, so the matching image size 200 is used.
        viewAllPresenter.loadList(name,cars,200);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setAdapter(List<Car> carList, int imageSize) {
        // Clearing first makes each load replace the rows instead of adding to them.
        carsAdapter.clear();
        carsAdapter.addItems(carList,imageSize);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        super.onOptionsItemSelected(item);
        // Fresh managers are built on each call; only the one for the new layout is attached.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_grid:
                if (!currentLayout){
                    viewAll.setLayoutManager(gridLayoutManager);
                    currentLayout= true;
                    viewAllPresenter.loadList(name,cars,110);
                    // The icon shows the layout a tap would switch to, so the grid state shows the
                    // list icon.
                    grid.setIcon(getResources().getDrawable(R.drawable.ic_list));
                }else {
                    viewAll.setLayoutManager(linearLayoutManager);
                    viewAllPresenter.loadList(name,cars,200);
                    currentLayout = false;
                    grid.setIcon(getResources().getDrawable(R.drawable.ic_grid));
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.view_all_menu,menu);
        grid = menu.findItem(R.id.menu_grid);
        return true;
    }

    @Override
    public void onDialogDismissed() {
        ViewGroup contentView = findViewById(android.R.id.content);
        // Removes the blur overlay from the content view once a dialog shown over this screen is
        // dismissed.
        Blurry.delete(contentView);
    }
}
