/*
 * Loads one car by id, fills the detail views and keeps a favourite copy of it in Realm. The
 * checkbox starts from whether Realm already holds a Car with that id, before any network answer
 * arrives. Two independent requests then fetch the car and its features, and either may finish
 * first. Ticking the box stores the fetched car together with its images, and unticking it deletes
 * every stored Car with that id.
 */
package in.alvolix.royaldrive.code.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.Car;
import in.alvolix.royaldrive.code.model.Features;
import in.alvolix.royaldrive.code.utils.APIService;
import in.alvolix.royaldrive.code.utils.NetworkUtils;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A car's details from the server ("id"), its price unless "hidePrice", and its favourite box.
 */
public class DetailsActivity extends BaseActivity {
    private String id;
    private boolean hidePrice;
    /**
     * Null until getCar succeeds. The favourite listener reads it to know whether there is
     * anything to store.
     */
    private Car car;
    LinearLayout images;
    TextView name, price, year, kms, fuel, color, ownership, insurance, mileage, engine, number, desc, features;
    CheckBox favourite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        id = getIntent().getStringExtra("id");
        hidePrice = getIntent().getBooleanExtra("hidePrice", false);

        images = findViewById(R.id.ll_details_images);
        name = findViewById(R.id.tv_details_name);
        price = findViewById(R.id.tv_details_price);
        year = findViewById(R.id.tv_details_year);
        kms = findViewById(R.id.tv_details_kms);
        fuel = findViewById(R.id.tv_details_fuel);
        color = findViewById(R.id.tv_details_color);
        ownership = findViewById(R.id.tv_details_ownership);
        insurance = findViewById(R.id.tv_details_insurance);
        mileage = findViewById(R.id.tv_details_mileage);
        engine = findViewById(R.id.tv_details_engine);
        number = findViewById(R.id.tv_details_number);
        desc = findViewById(R.id.tv_details_desc);
        features = findViewById(R.id.tv_details_features);
        favourite = findViewById(R.id.cb_favourite);
        // Whether the price shows is decided once, here. showCar still writes the price text, but
        // the view stays hidden.
        price.setVisibility(hidePrice ? View.GONE : View.VISIBLE);

        // Reflects what is stored when the screen opens, even if the car request fails later.
        favourite.setChecked(!Realm.getDefaultInstance().where(Car.class).equalTo("id", id).findAll().isEmpty());
        favourite.setOnClickListener(view -> {
            // Before the car has loaded there is nothing to save, so the tick is undone and
            // nothing is written.
            if (car == null) {
                favourite.setChecked(false);
                return;
            }
            if (favourite.isChecked()) {
                car.setFavourite(true);
                // The main image and, when present, the image list are copied onto the car before
                // it is written, so the stored copy keeps its pictures.
                car.setFavImage(car.getImage());
                if (car.getImages() != null) car.addList(car.getImages());
                // copyToRealmOrUpdate inserts the car or overwrites it by its primary key, so
                // ticking the box again does not create a second row.
                Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(car));
            } else {
                // Deletes by id rather than by the object held here, so any stored Car with the
                // same id is removed.
                Realm.getDefaultInstance().executeTransaction(realm ->
                        realm.where(Car.class).equalTo("id", car.getId()).findAll().deleteAllFromRealm());
            }
        });

        APIService apiService = NetworkUtils.getRetrofit().create(APIService.class);
        apiService.getCar(id).enqueue(new Callback<Car>() {
            @Override
            public void onResponse(Call<Car> call, Response<Car> response) {
                if (response.isSuccessful() && response.body() != null) {
                    showCar(response.body());
                } else {
                    Toast.makeText(DetailsActivity.this, getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Car> call, Throwable t) {
                Toast.makeText(DetailsActivity.this, getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
            }
        });
        // Runs alongside getCar. The features text is set on its own and stays unchanged if the
        // answer has no feature list or the call fails.
        apiService.getFeaturesForProduct(id).enqueue(new Callback<Features>() {
            @Override
            public void onResponse(Call<Features> call, Response<Features> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getAvailableFeatures() != null) {
                    // Joins the items with a comma and a space: items A and B become "A, B".
                    features.setText(TextUtils.join(", ", response.body().getAvailableFeatures()));
                }
            }

            @Override
            public void onFailure(Call<Features> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Keeps the car for the favourite box, then fills each view from it, title and name first.
     */
    private void showCar(Car car) {
        this.car = car;
        getSupportActionBar().setTitle(car.getBrand() + " " + car.getModel());
        // The variant is appended with a space only when it is not empty: brand B, model M and
        // variant V give "B M V", and without a variant "B M".
        name.setText(car.getBrand() + " " + car.getModel()
                + (TextUtils.isEmpty(car.getVar_variant_name()) ? "" : " " + car.getVar_variant_name()));
        price.setText(getString(R.string.rupee) + " " + car.getPrice());
        year.setText(car.getYear());
        kms.setText(car.getKms() + " Km");
        fuel.setText(car.getFuel());
        color.setText(car.getColor());
        ownership.setText(car.getOwnership());
        insurance.setText(car.getInsurance());
        mileage.setText(car.getMileage());
        engine.setText(car.getEngine());
        number.setText(car.getNumber());
        desc.setText(car.getDesc());
        // Clears the earlier thumbnails so that a repeated call does not stack images.
        images.removeAllViews();
        if (car.getImages() != null) {
            for (String url : car.getImages()) {
                ImageView imageView = new ImageView(this);
                // Sets the width to 240 dp converted to pixels; on a screen with density 2.0 each
                // image is 480 px wide and fills the row's height.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(
                        (int) (240 * getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.MATCH_PARENT));
                images.addView(imageView);
                // Glide loads each image asynchronously, with the placeholder shown until the
                // image arrives.
                Glide.with(this).load(url).centerCrop().placeholder(R.drawable.place_holder).into(imageView);
            }
        }
    }
}
