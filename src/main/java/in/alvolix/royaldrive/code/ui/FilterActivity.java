/*
 * Collects car search criteria from five text fields and two spinners, and hands them back to the
 * calling screen as JSON. onCreate wires the views and both spinner adapters, then starts an
 * asynchronous brand fetch whose success fills the brand adapter and hides the progress view
 * through updateUI. Pressing go builds a Filter, serialises it with Gson into the "data" extra,
 * sets RESULT_OK and finishes. Both spinners show a prompt at position 0, but only the fuel
 * adapter stores it as a real item, so brand positions need a minus-one shift and fuel positions
 * do not.
 */
package in.alvolix.royaldrive.code.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.Brand;
import in.alvolix.royaldrive.code.model.Brands;
import in.alvolix.royaldrive.code.model.Filter;
import in.alvolix.royaldrive.code.model.FilterFeature;
import in.alvolix.royaldrive.code.utils.APIService;
import in.alvolix.royaldrive.code.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterActivity extends BaseActivity {

    private View mProgressBarView;
    private EditText keywordEditText;
    private EditText kmsEditText;
    private EditText priceFromEditText;
    private EditText priceToEditText;
    private EditText yearEditText;
    private Spinner fuelsSpinner;
    private FuelSpinnerAdapter fuelSpinnerAdapter;
    private Spinner brandsSpinner;
    private BrandsSpinnerAdapter brandsSpinnerAdapter;
    private List<FilterFeature> features;
    private Brands brands;
    /**
     * Set only by a successful brands response, and read by updateUI so the progress view stays up
     * until the brand list is available.
     */
    private boolean isBrandsFetched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mProgressBarView = findViewById(R.id.view_progressbar);
        keywordEditText = findViewById(R.id.edit_keyword);
        kmsEditText = findViewById(R.id.edit_kms);
        priceFromEditText = findViewById(R.id.edit_price_from);
        priceToEditText = findViewById(R.id.edit_price_to);
        yearEditText = findViewById(R.id.edit_year);
        fuelsSpinner = findViewById(R.id.spinner_fuels);
        brandsSpinner = findViewById(R.id.spinner_brands);
        // The fuel adapter is fully populated in its constructor, while the brand adapter starts
        // empty and reports zero rows until fetchBrands adds items.
        fuelSpinnerAdapter = new FuelSpinnerAdapter(this);
        brandsSpinnerAdapter = new BrandsSpinnerAdapter(this);

        fuelsSpinner.setAdapter(fuelSpinnerAdapter);
        brandsSpinner.setAdapter(brandsSpinnerAdapter);

        findViewById(R.id.button_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult();
            }
        });

        // Runs asynchronously, so the user can type into the text fields while brands load; the
        // callbacks touch views directly, relying on Retrofit delivering them on the main thread
        // on Android.
        fetchBrands();
    }

    private void fetchBrands() {
        NetworkUtils.getRetrofit().create(APIService.class).getBrands()
                .enqueue(new Callback<Brands>() {
                    @Override
                    public void onResponse(Call<Brands> call, Response<Brands> response) {
                        if (response.isSuccessful()) {
                            brands = response.body();
                            isBrandsFetched = true;
                            // addAll notifies the spinner by default, so the brand count jumps
                            // from 0 to the brand count plus one and the "Brand" prompt row
                            // appears at the same moment as the real entries.
                            brandsSpinnerAdapter.addAll(brands.getBrands());
                            updateUI();
                        } else {
                            // On a non-2xx response or a failure, only a toast is shown and
                            // isBrandsFetched stays false, so updateUI is not reached and the
                            // progress view is left as it is.
                            Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Brands> call, Throwable t) {
                        Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void updateUI() {
        // Hides the progress view only once brands have arrived, so it can be called at any time
        // without hiding it early.
        if (!isBrandsFetched) {
            return;
        }
        mProgressBarView.setVisibility(View.GONE);
    }

    private void finishWithResult() {
        Filter filter = new Filter();
        // Text is copied verbatim, so a blank field is sent as an empty string rather than being
        // left unset.
        filter.setKeyword(keywordEditText.getText().toString());
        filter.setKm_driven(kmsEditText.getText().toString());
        filter.setPricelow(priceFromEditText.getText().toString());
        filter.setPricehigh(priceToEditText.getText().toString());
        filter.setYear(yearEditText.getText().toString());
        // Row 0 is the "Brand" prompt, so a chosen row is item position - 1.
        if (brandsSpinner.getSelectedItemPosition() > 0) {
            // Example: with brands A, B and C, choosing row 3 gives getItem(2), so C's id is sent
            // as a one-element array.
            filter.setBrand(new String[]{brandsSpinnerAdapter.getItem(brandsSpinner.getSelectedItemPosition() - 1).getId()});
        }
        if (fuelsSpinner.getSelectedItemPosition() > 0) {
            // The fuel prompt is a real item 0, so the position indexes the list directly: row 2
            // sends "Petrol"; the prompt row sends no fuel type at all.
            filter.setFuel_type(fuelSpinnerAdapter.getItem(fuelsSpinner.getSelectedItemPosition()));
        }
        Gson gson = new Gson();
        Intent intent = new Intent();
        // The caller must read the result under this exact "data" key and parse it back as a
        // Filter.
        intent.putExtra("data", gson.toJson(filter));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Presents the fetched brands with an extra, item-less prompt row in front, so every visible
     * row N above 0 maps to list item N - 1.
     */
    private class BrandsSpinnerAdapter extends ArrayAdapter<Brand> {

        private LayoutInflater inflater;

        public BrandsSpinnerAdapter(Context context) {
            super(context, android.R.layout.simple_spinner_dropdown_item);
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                // Builds the view for item 0 rather than for position, because the underlying list
                // is one shorter than getCount and the last row's position would be out of range;
                // the text is overwritten straight after.
                convertView = super.getView(0, convertView, parent);
            }
            TextView itemView = (TextView) convertView;
            if (position == 0) {
                itemView.setText("Brand");
            } else {
                // Example: row 1 shows the title of list item 0, the first fetched brand.
                itemView.setText(getItem(position - 1).getTitle());
            }
            return convertView;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                // Item 0 is used for the same reason as in getView, since the drop-down also asks
                // for the extra last row.
                convertView = super.getDropDownView(0, convertView, parent);
            }
            TextView itemView = (TextView) convertView;
            if (position == 0) {
                itemView.setText("Brand");
            } else {
                itemView.setText(getItem(position - 1).getTitle());
            }
            return convertView;
        }

        @Override
        public int getCount() {
            int count = super.getCount();
            // An empty list stays at zero rows, so no lone prompt is shown before the fetch; with
            // 4 brands the spinner has 5 rows.
            return count > 0 ? count + 1 : count;
        }
    }

    /**
     * Stores its prompt "Fuel Type" as a real first item, so spinner positions and list indexes
     * are the same.
     */
    private class FuelSpinnerAdapter extends ArrayAdapter<String> {
        public FuelSpinnerAdapter(Context context) {
            super(context, android.R.layout.simple_spinner_dropdown_item);
            List<String> fuels = new ArrayList<>();
            fuels.add("Fuel Type");
            fuels.add("Diesel");
            fuels.add("Petrol");
            fuels.add("Gas");
            fuels.add("Hybrid");
            fuels.add("Electric");
            fuels.add("CNG");
            addAll(fuels);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                // Passing position is valid here because every row is a real list item.
                convertView = super.getView(position, convertView, parent);
            }
            TextView itemView = (TextView) convertView;
            if (position == 0) {
                itemView.setText("Fuel Type");
            } else {
                // Recycled views reach this branch too, so the text is reset on every call rather
                // than trusted from the reused view.
                itemView.setText(getItem(position));
            }
            return convertView;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = super.getDropDownView(position, convertView, parent);
            }
            TextView itemView = (TextView) convertView;
            if (position == 0) {
                itemView.setText("Fuel Type");
            } else {
                itemView.setText(getItem(position));
            }
            return convertView;
        }
    }
}
