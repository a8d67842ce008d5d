/*
 * Collects the first page of a car listing: price, year, mileage and kms come from text fields,
 * and brand, model, color, fuel and owner come from five spinners. Each spinner's adapter shows a
 * hint at row 0 and shifts its real items down by one. Because of that, every read of a selection
 * subtracts one from the position and treats position 0 as "nothing chosen". Brands load from the
 * API on start, and picking a brand fetches that brand's models; the model spinner stays disabled
 * until that answer arrives. Continue packs the values into a SellCar, turns it into JSON and
 * passes it to SellCar2Activity under the "data" extra.
 */
package in.alvolix.royaldrive.code.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.Brand;
import in.alvolix.royaldrive.code.model.Brands;
import in.alvolix.royaldrive.code.model.Model;
import in.alvolix.royaldrive.code.model.SellCar;
import in.alvolix.royaldrive.code.utils.APIService;
import in.alvolix.royaldrive.code.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SellCar1Activity extends BaseActivity {

    /**
     * Starts with an empty adapter, so it shows no rows until fetchBrands succeeds and adds
     * brands.
     */
    private Spinner brandSpinner;

    private BrandsSpinnerAdapter brandSpinnerAdapter;

    private Spinner modelSpinner;

    private ModelSpinnerAdapter modelSpinnerAdapter;

    private Spinner colorSpinner;

    /**
     * The color, fuel and owner adapters hold fixed string lists that are filled once in onCreate.
     */
    private SpinnerAdapter2 colorAdapter;

    private Spinner fuelsSpinner;

    private SpinnerAdapter2 fuelsAdapter;

    private Spinner ownerSpinner;

    private SpinnerAdapter2 ownerAdapter;

    /**
     * Read as raw strings when Continue is pressed; nothing here parses or range-checks them.
     */
    private EditText priceEditText, yearEditText, mileageEditText, kmsEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_car1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // These calls must come after setSupportActionBar so that they configure the toolbar just
        // installed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Sell Your Car");

        priceEditText = findViewById(R.id.edit_price);
        yearEditText = findViewById(R.id.edit_year);
        mileageEditText = findViewById(R.id.edit_mileage);
        kmsEditText = findViewById(R.id.edit_kms);

        ownerSpinner = findViewById(R.id.spinner_owner);
        brandSpinner = findViewById(R.id.spinner_brands);
        modelSpinner = findViewById(R.id.spinner_model);
        colorSpinner = findViewById(R.id.spinner_colors);
        fuelsSpinner = findViewById(R.id.spinner_fuels);

        // The adapters start empty, and their getCount reports 0 until items are added, so the
        // hint row only appears once there is real data.
        brandSpinnerAdapter = new BrandsSpinnerAdapter(this);
        modelSpinnerAdapter = new ModelSpinnerAdapter(this);
        colorAdapter = new SpinnerAdapter2(this, "Color");
        fuelsAdapter = new SpinnerAdapter2(this, "Fuel Type");
        ownerAdapter = new SpinnerAdapter2(this, "Owner Type");

        // The list order gives spinner rows 1 to n; for example "Blue" is row 2 and maps back to
        // item index 1.
        List<String> colors = new ArrayList<>();
        colors.add("Orange");
        colors.add("Blue");
        colors.add("Black");
        colors.add("Yellow");
        colors.add("White");
        colorAdapter.addAll(colors);

        List<String> fuels = new ArrayList<>();
        fuels.add("Petrol");
        fuels.add("Diesel");
        fuelsAdapter.addAll(fuels);

        List<String> owners = new ArrayList<>();
        owners.add("First");
        owners.add("Second");
        owners.add("Third");
        ownerAdapter.addAll(owners);

        brandSpinner.setAdapter(brandSpinnerAdapter);
        modelSpinner.setAdapter(modelSpinnerAdapter);
        colorSpinner.setAdapter(colorAdapter);
        fuelsSpinner.setAdapter(fuelsAdapter);
        ownerSpinner.setAdapter(ownerAdapter);

        // Row 0 is the "Brand" hint, which resets and disables the model spinner. Any other row r
        // maps to brand item r - 1; for example, row 3 sends the third brand's id to fetchModels.
        brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    modelSpinner.setSelection(0);
                    modelSpinner.setEnabled(false);
                } else
                    fetchModels(brandSpinnerAdapter.getItem(position - 1).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        findViewById(R.id.button_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue goes through validate, which forwards straight to moveToNextScreen.
                validate();
            }
        });

        // The placeholder gives the model adapter one item, so getCount returns 2 and the spinner
        // has rows before any brand is chosen. Its id is never set, and fetchModels clears it on
        // the first successful load.
        Model placeholder = new Model();
        placeholder.setTitle("Model");
        List<Model> models = new ArrayList<>();
        models.add(placeholder);

        modelSpinnerAdapter.addAll(models);

        // The request is asynchronous and Retrofit delivers its callback later on the main thread.
        // So the disabling below takes effect first, and a successful response re-enables the
        // brand spinner afterwards.
        fetchBrands();

        brandSpinner.setEnabled(false);
        modelSpinner.setEnabled(false);
    }

    /**
     * Performs no checks, so empty fields and hint-row selections reach the next screen as they
     * are.
     */
    private void validate() {
        moveToNextScreen();
    }

    private void moveToNextScreen() {
        // Text fields are copied verbatim, and an empty field becomes an empty string. Each
        // spinner value is set only when a real row (position > 0) is chosen; otherwise that field
        // keeps the SellCar default.
        SellCar car = new SellCar();
        car.setPrice(priceEditText.getText().toString());
        car.setYear(yearEditText.getText().toString());
        car.setMileage(mileageEditText.getText().toString());
        car.setKm(kmsEditText.getText().toString());

        if (ownerSpinner.getSelectedItemPosition() > 0) {
            car.setOwner(ownerAdapter.getItem(ownerSpinner.getSelectedItemPosition() - 1));
        }

        if (brandSpinner.getSelectedItemPosition() > 0) {
            car.setBrandId(brandSpinnerAdapter.getItem(brandSpinner.getSelectedItemPosition() - 1).getId());
        }

        if (modelSpinner.getSelectedItemPosition() > 0) {
            // After a successful fetchModels, row k maps to API model k - 1. Before that, row 1 is
            // the placeholder, whose id was never set.
            car.setModelId(modelSpinnerAdapter.getItem(modelSpinner.getSelectedItemPosition() - 1).getId());
        }

        if (colorSpinner.getSelectedItemPosition() > 0) {
            car.setColor(colorAdapter.getItem(colorSpinner.getSelectedItemPosition() - 1));
        }

        if (fuelsSpinner.getSelectedItemPosition() > 0) {
            car.setFuel(fuelsAdapter.getItem(fuelsSpinner.getSelectedItemPosition() - 1));
        }

        // The car travels as a JSON string under "data", which SellCar2Activity parses back with
        // Gson.
        Gson gson = new Gson();
        Intent intent = new Intent(this, SellCar2Activity.class);
        intent.putExtra("data", gson.toJson(car));
        startActivity(intent);

    }

    /**
     * Appends to the brand adapter without clearing it, so it relies on running once; onCreate is
     * its only caller. A non-2xx response or a network failure shows a toast and leaves the brand
     * spinner disabled.
     */
    private void fetchBrands() {
        APIService service = NetworkUtils.getRetrofit().create(APIService.class);
        service.getBrands().enqueue(new Callback<Brands>() {
            @Override
            public void onResponse(Call<Brands> call, Response<Brands> response) {
                if (response.isSuccessful()) {
                    brandSpinner.setEnabled(true);
                    brandSpinnerAdapter.addAll(response.body().getBrands());
                } else
                    Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<Brands> call, Throwable t) {
                Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On success, the adapter is cleared before adding, which drops the placeholder or the
     * previous brand's models and then enables the spinner. On error, the old list and enabled
     * state stay as they were.
     */
    private void fetchModels(String brandId) {
        APIService service = NetworkUtils.getRetrofit().create(APIService.class);
        service.getModels(brandId).enqueue(new Callback<List<Model>>() {
            @Override
            public void onResponse(Call<List<Model>> call, Response<List<Model>> response) {
                if (response.isSuccessful()) {
                    modelSpinnerAdapter.clear();
                    modelSpinner.setEnabled(true);
                    modelSpinnerAdapter.addAll(response.body());
                } else
                    Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<List<Model>> call, Throwable t) {
                Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Row 0 always shows the fixed text "Brand", and row r > 0 shows the title of brand r - 1; for
     * example, 4 brands give 5 rows. getView and getDropDownView render the same way, so the
     * closed spinner and its dropdown agree.
     */
    private class BrandsSpinnerAdapter extends ArrayAdapter<Brand> {

        private LayoutInflater inflater;

        public BrandsSpinnerAdapter(@NonNull Context context) {
            super(context, android.R.layout.simple_spinner_dropdown_item);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles convertView when one is passed in. The cast relies on the platform layout's
            // root being a TextView.
            if (convertView == null)
                convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            TextView textView = (TextView) convertView;
            if (position == 0) {
                textView.setText("Brand");
            } else
                textView.setText(getItem(position - 1).getTitle());
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            TextView textView = (TextView) convertView;
            if (position == 0) {
                textView.setText("Brand");
            } else
                textView.setText(getItem(position - 1).getTitle());
            return convertView;
        }

        // One extra row at position 0 for the hint
        @Override
        public int getCount() {
            int count = super.getCount();
            // An empty adapter yields 0 rows rather than a lone hint row, which is why the brand
            // spinner looks empty before brands load.
            return count > 0 ? count + 1 : count;
        }
    }

    /**
     * Uses the same shifted-row scheme as the brand adapter, with "Model" as the row-0 text.
     */
    private class ModelSpinnerAdapter extends ArrayAdapter<Model> {

        private LayoutInflater inflater;

        public ModelSpinnerAdapter(@NonNull Context context) {
            super(context, android.R.layout.simple_spinner_dropdown_item);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            TextView textView = (TextView) convertView;
            if (position == 0) {
                textView.setText("Model");
            } else
                textView.setText(getItem(position - 1).getTitle());
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            TextView textView = (TextView) convertView;
            if (position == 0) {
                textView.setText("Model");
            } else
                textView.setText(getItem(position - 1).getTitle());
            return convertView;
        }

        // One extra row at position 0 for the hint
        @Override
        public int getCount() {
            int count = super.getCount();
            return count > 0 ? count + 1 : count;
        }
    }

    /**
     * A generic String version of the shifted-row scheme, in which each instance receives its own
     * row-0 hint text from the caller.
     */
    private class SpinnerAdapter2 extends ArrayAdapter<String> {

        private LayoutInflater inflater;

        private String hint;

        public SpinnerAdapter2(@NonNull Context context, String hint) {
            super(context, android.R.layout.simple_spinner_dropdown_item);
            inflater = LayoutInflater.from(context);
            this.hint = hint;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            TextView textView = (TextView) convertView;
            if (position == 0) {
                textView.setText(hint);
            } else
                textView.setText(getItem(position - 1));
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            TextView textView = (TextView) convertView;
            if (position == 0) {
                textView.setText(hint);
            } else
                textView.setText(getItem(position - 1));
            return convertView;
        }

        // One extra row at position 0 for the hint
        @Override
        public int getCount() {
            int count = super.getCount();
            return count > 0 ? count + 1 : count;
        }
    }
}
