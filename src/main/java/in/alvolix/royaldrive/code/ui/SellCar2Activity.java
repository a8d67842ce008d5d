/*
 * Handles the second listing step. It rebuilds the SellCar from the JSON that the first step put
 * under "data" and loads the full feature list from the API into a multi-choice checklist. The
 * adapter's display names and the features list are filled from the same response in the same
 * order, so checklist row i is features.get(i). On Continue, the ids of the checked features are
 * stored on the car, which is then passed on to SellYourCarThree.
 */
package in.alvolix.royaldrive.code.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.FilterFeature;
import in.alvolix.royaldrive.code.model.SellCar;
import in.alvolix.royaldrive.code.ui.SellCar.SellYourCarThree;
import in.alvolix.royaldrive.code.utils.APIService;
import in.alvolix.royaldrive.code.utils.HideKeyboard;
import in.alvolix.royaldrive.code.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SellCar2Activity extends BaseActivity {

    /**
     * Parsed once in onCreate and carried, possibly with features added, to the next step.
     */
    private SellCar sellCar;

    /**
     * Kept index-aligned with the adapter rows, so that a checked row position can be turned into
     * a feature id.
     */
    private List<FilterFeature> features = new ArrayList<>();

    private ListView listView;

    private FeaturesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_car2);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Sell Your Car");

        HideKeyboard.hideKeyboard(this);

        Gson gson = new Gson();
        // Reads the JSON string that SellCar1Activity wrote under "data".
        sellCar = gson.fromJson(getIntent().getExtras().getString("data"), SellCar.class);

        adapter = new FeaturesAdapter(this);
        listView = findViewById(R.id.list_view);
        // Multiple-choice mode is what makes getCheckedItemPositions track several ticked rows at
        // once.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);

        findViewById(R.id.button_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToNextScreen();
            }
        });

        fetchFeatures();
    }

    private void fetchFeatures() {
        APIService service = NetworkUtils.getRetrofit().create(APIService.class);
        service.getAllFeatures().enqueue(new Callback<List<FilterFeature>>() {
            @Override
            public void onResponse(Call<List<FilterFeature>> call, Response<List<FilterFeature>> response) {
                // The progress view is hidden on success and after an error alike.
                findViewById(R.id.view_progressbar).setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    List<String> featureNames = new ArrayList<>();
                    for (FilterFeature feature : response.body()) {
                        featureNames.add(feature.getFeature());
                    }
                    // Names and objects are added in the same loop order, so ticking row 2 later
                    // resolves to features.get(2).getId().
                    adapter.addAll(featureNames);
                    features.addAll(response.body());
                } else {
                    Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<FilterFeature>> call, Throwable t) {
                findViewById(R.id.view_progressbar).setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void navigateToNextScreen() {
        // Features from an earlier pass are dropped first. If nothing is checked, features stays
        // unset and the car is still forwarded.
        sellCar.setFeatures(null);
        if (listView.getCheckedItemCount() > 0) {
            List<String> selectedFeatures = new ArrayList<>();
            // The array also keeps unchecked positions (value false), so walk all of it
            for (int i = 0; i < listView.getCheckedItemPositions().size(); i++) {
                if (listView.getCheckedItemPositions().valueAt(i)) {
                    // keyAt gives the list row index, which indexes features directly because this
                    // list has no hint row.
                    selectedFeatures.add(features.get(listView.getCheckedItemPositions().keyAt(i)).getId());
                }
            }
            if (selectedFeatures.size() > 0)
                sellCar.setFeatures(selectedFeatures);
        }
        Intent intent = new Intent(this, SellYourCarThree.class);
        // Forwarded as the SellCarOne that the third step reads, now with any selected feature ids
        // added.
        intent.putExtra("SELL", sellCar);
        startActivity(intent);
    }

    /**
     * Holds only feature names. The checked-item layout lets the ListView draw a check mark for
     * each selected row.
     */
    private class FeaturesAdapter extends ArrayAdapter<String> {

        public FeaturesAdapter(@NonNull Context context) {
            super(context, android.R.layout.simple_list_item_checked);
        }
    }
}
