/*
 * Builds the list for each kind of pick-list dialog and hands it to the DialogView together with
 * the same type string. getList chooses the source by type, ignoring case. Colours, fuels and
 * years are built in memory and passed on at once. Brands, models, variants and features are
 * fetched with Retrofit and passed on from its callback. A type that matches none of these does
 * nothing.
 */
package in.alvolix.royaldrive.code.ui.SellCar;

import android.content.Context;
import android.widget.Toast;

import in.alvolix.royaldrive.code.model.Brand;
import in.alvolix.royaldrive.code.model.Brands;
import in.alvolix.royaldrive.code.model.FilterFeature;
import in.alvolix.royaldrive.code.model.Model;
import in.alvolix.royaldrive.code.model.PostVariant;
import in.alvolix.royaldrive.code.model.Variant;
import in.alvolix.royaldrive.code.utils.APIService;
import in.alvolix.royaldrive.code.utils.Const;
import in.alvolix.royaldrive.code.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The context is used only for Toasts; the view receives every list.
 */
public class DialogPresenter implements SellContract.DialogLogic {
    private final Context context;
    private final SellContract.DialogView view;

    public DialogPresenter(Context context, SellContract.DialogView view){
        this.context = context;
        this.view = view;
    }

    @Override
    public void getList(String type, String id, String brand) {
        if(type.equalsIgnoreCase(Const.COLOR)){
            getColorList(type);
        }
        else if(type.equalsIgnoreCase(Const.BRAND)){
            getBrandList(type);
        }
        else if(type.equalsIgnoreCase(Const.MODEL)){
            getModelList(type, id);
        }
        else if(type.equalsIgnoreCase(Const.VARIANT)){
            getVariantList(type, brand, id);
        }
        else if(type.equalsIgnoreCase(Const.FUEL_TYPE)){
            getFuelList(type);
        }
        else if(type.equalsIgnoreCase(Const.YEAR)){
            getYearList(type);
        }
        else if(type.equalsIgnoreCase(Const.FEATURES)){
            getFeatures(type);
        }
    }

    private void getFeatures(final String type) {
        APIService apiService = NetworkUtils.getRetrofit().create(APIService.class);
        Call<List<FilterFeature>> call = apiService.getAllFeatures();
        // On Android, Retrofit runs these callbacks on the main thread, so the Toast and view
        // calls below happen there.
        call.enqueue(new Callback<List<FilterFeature>>() {
            @Override
            public void onResponse(Call<List<FilterFeature>> call, Response<List<FilterFeature>> response) {
                // Only a success status reaches the view; any other status, like a failed call,
                // shows the same short toast.
                if(response.isSuccessful()){
                    List<String> nameList = new ArrayList<>();
                    List<FilterFeature> features = response.body();
                    for(FilterFeature feature : response.body()){
                        nameList.add(feature.getFeature());
                    }
                    view.setAdapter(features, type);
                }
                else {
                    Toast.makeText(context, "Error Loading features", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<FilterFeature>> call, Throwable t) {
                Toast.makeText(context, "Error Loading features", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getYearList(String type) {
        // Years run from the device's current calendar year down to 1900, newest first, as
        // strings. A current year Y gives Y − 1899 entries, so the list grows by one each year.
        Calendar calendar = Calendar.getInstance();
        int maxYear = calendar.get(Calendar.YEAR);
        List<String> years = new ArrayList<>();
        for(int i =maxYear;i>=1900;i--){
            years.add(String.valueOf(i));
        }
        view.setAdapter(years, type);
    }

    private void getFuelList(String type) {
        // A fixed list of fuel names in this order, built again on each call.
        List<String> list = new ArrayList<>();
        list.add("Petrol");
        list.add("Diesel");
        list.add("Gas");
        list.add("Hybrid");
        list.add("Vegan");
        view.setAdapter(list, type);
    }

    private void getVariantList(final String type, final String brand, String id) {
        APIService apiService = NetworkUtils.getRetrofit().create(APIService.class);
        // The request body carries brand as its brand and id as its model.
        PostVariant postVariant = new PostVariant();
        postVariant.setBrand(brand);
        postVariant.setModel(id);
        // The variant list is passed on for a successful HTTP status; any other status, like a
        // failed call, is told with a toast.
        apiService.getVariant(postVariant).enqueue(new Callback<List<Variant>>() {
            @Override
            public void onResponse(Call<List<Variant>> call, Response<List<Variant>> response) {
                if (response.isSuccessful()) {
                    final List<Variant> variants = response.body();
                    view.setAdapter(variants, type);
                } else {
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<Variant>> call, Throwable t) {
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void getModelList(final String type, String id) {
        APIService apiService = NetworkUtils.getRetrofit().create(APIService.class);
        apiService.getModels(id).enqueue(new Callback<List<Model>>() {
            @Override
            public void onResponse(Call<List<Model>> call, Response<List<Model>> response) {
                // Only a success status reaches the view; a failed status or call shows no message
                // and leaves the view without a model list.
                if (response.isSuccessful()) {
                    List<Model> models = response.body();
                    view.setAdapter(models, type);
                }
            }

            @Override
            public void onFailure(Call<List<Model>> call, Throwable t) {

            }
        });
    }

    private void getBrandList(final String type) {
        APIService apiService = NetworkUtils.getRetrofit().create(APIService.class);
        apiService.getBrands().enqueue(new Callback<Brands>() {
            @Override
            public void onResponse(Call<Brands> call, Response<Brands> response) {
                // As with models, errors are silent; on success the view gets the list held in the
                // Brands wrapper.
                if(response.isSuccessful()) {
                    Brands brandApi = response.body();
                    List<Brand> brandList = brandApi.getBrands();
                    view.setAdapter(brandList, type);
                }
            }

            @Override
            public void onFailure(Call<Brands> call, Throwable t) {

            }
        });
    }

    private void getColorList(String type) {
        // Thirteen fixed colours. Red, Yellow, Orange and Brown keep their trailing spaces, which
        // stay in the strings that the view shows and the adapter reports.
        List<String> list = new ArrayList<>();
        list.add("White");
        list.add("Black");
        list.add("Blue");
        list.add("Red  ");
        list.add("Yellow  ");
        list.add("Orange  ");
        list.add("Brown  ");
        list.add("Golden");
        list.add("Silver");
        list.add("Gray");
        list.add("Purple");
        list.add("Beige");
        list.add("Other");
        view.setAdapter(list, type);
    }
}
