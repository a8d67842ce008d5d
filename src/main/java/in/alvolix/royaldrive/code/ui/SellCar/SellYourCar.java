/*
 * First step of selling a car: the user picks brand, model and an optional variant through
 * SellCarDialog and types kms and price, then Next packs them into a SellCarOne and starts
 * SellYourCarTwo. Each picker opens the dialog with a type constant, and the dialog reports back
 * through onItemSelected, which stores the object and shows its title. Picks cascade: opening the
 * brand picker clears model and variant, opening the model picker clears variant, the model picker
 * needs a brand and the variant picker needs a model.
 */
package in.alvolix.royaldrive.code.ui.SellCar;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.Brand;
import in.alvolix.royaldrive.code.model.Model;
import in.alvolix.royaldrive.code.model.SellCarModels.SellCarOne;
import in.alvolix.royaldrive.code.model.Variant;
import in.alvolix.royaldrive.code.utils.Const;
import in.alvolix.royaldrive.code.utils.HideKeyboard;

import java.util.List;

public class SellYourCar extends AppCompatActivity implements SellContract.View, SellContract.DialogInterface {

    SellPresenter sellPresenter;
    SellCarDialog sellCarDialog;
    LinearLayout brand, model, varient;
    TextView kmsDriven, price;
    TextView tvBrand, tvModel, tvVariant;
    Button next;

    /**
     * Stored as Object and cast at each use; the casts match the class that onItemSelected
     * receives for each type.
     */
    Object selectedBrand, selectedModel, selectedVariant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_your_car);
        sellPresenter = new SellPresenter(this,this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Sell your car");
        setSupportActionBar(toolbar);
        HideKeyboard.hideKeyboard(this);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        brand = findViewById(R.id.bt_sell_brand);
        model = findViewById(R.id.bt_sell_model);
        varient = findViewById(R.id.bt_sell_variant);
        kmsDriven = findViewById(R.id.tv_sell_kms);
        price =findViewById(R.id.tv_sell_price);

        tvBrand = findViewById(R.id.tv_sell_brand);
        tvModel = findViewById(R.id.tv_sell_model);
        tvVariant = findViewById(R.id.tv_sell_variant);

        next = findViewById(R.id.bt_sell_one_next);





        // The red asterisk marks required fields; the variant label has none because Next does not
        // require a variant.
        tvBrand.setText("Brand ");
        tvBrand.append(Html.fromHtml("<font color=\"#ff0000\">* </font>"));
        tvModel.setText("Model");
        tvModel.append(Html.fromHtml("<font color=\"#ff0000\">* </font>"));
        // Hints are built from HTML so the label shows black and the asterisk red.
        price.setHint(Html.fromHtml("<font color=\"#000\">Price</font><font color=\"#FF0000\">*</font>"));
        kmsDriven.setHint(Html.fromHtml("<font color=\"#000\">Kms Driven</font><font color=\"#FF0000\">*</font>"));



        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brand, model, price and kms are required; the text fields only need to be
                // non-empty, and the variant may be missing.
                if(selectedModel!=null && selectedBrand!=null && !price.getText().toString().isEmpty() && !kmsDriven.getText().toString().isEmpty() ) {
                    SellCarOne sellCarOne=new SellCarOne();
                    sellCarOne.setBrand(((Brand) selectedBrand).getTitle());
                    sellCarOne.setModel(((Model) selectedModel).getTitle());
                    // With no variant picked, casting null succeeds but the method call throws
                    // NullPointerException, which is caught so the variant is stored as an empty
                    // string.
                    try {
                        sellCarOne.setVariant(((Variant) selectedVariant).getVarVariantName());
                    } catch (NullPointerException e){
                        sellCarOne.setVariant("");
                    }

                    sellCarOne.setKms(kmsDriven.getText().toString());
                    sellCarOne.setPrice(price.getText().toString());
                    Intent intent = new Intent(SellYourCar.this,SellYourCarTwo.class);
                    intent.putExtra("SELL",sellCarOne);
                    startActivity(intent);
                }
                else
                    Toast.makeText(SellYourCar.this, "Fill all the fields", Toast.LENGTH_SHORT).show();
            }
        });


        brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The brand list needs no id or model filter, so both arguments are empty strings.
                sellCarDialog = SellCarDialog.newInstance(Const.BRAND,"","");
                FragmentManager fm = getSupportFragmentManager();
                sellCarDialog.show(fm,"Brand");
                // Model and variant are reset as soon as the brand picker opens, so they stay
                // cleared even if no new brand is chosen; selectedBrand keeps its old value until
                // a new pick arrives.
                tvModel.setText("Model");
                tvModel.append(Html.fromHtml("<font color=\"#ff0000\">* </font>"));
                tvVariant.setText("Variant");
                selectedModel = null;
                selectedVariant = null;
            }
        });

        model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a brand the tap does nothing; otherwise the brand's id is passed so the
                // dialog can list that brand's models.
                if(selectedBrand!=null)
                {
                    Brand brand = (Brand) selectedBrand;
                    sellCarDialog = SellCarDialog.newInstance(Const.MODEL,brand.getId(),"");
                    FragmentManager fm = getSupportFragmentManager();
                    sellCarDialog.show(fm,"Model");
                    tvVariant.setText("Variant");
                    selectedVariant = null;
                }
            }
        });

        varient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(selectedModel!=null)
                {
                    Model model = (Model) selectedModel;
                    Brand brand = (Brand) selectedBrand;
                    // The model's id goes in as the dialog's id and the brand's id as its model
                    // argument.
                    sellCarDialog = SellCarDialog.newInstance(Const.VARIANT,model.getId(),brand.getId());
                    FragmentManager fm = getSupportFragmentManager();
                    sellCarDialog.show(fm,"Variant");
                }
            }
        });


    }

    @Override
    public void setUi() {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void setBrand(List<Brand> brands) {

    }

    @Override
    public void setModel(List<Model> models) {

    }

    @Override
    public void setVarient(List<String> variants) {

    }

    @Override
    public void onItemSelected(Object object, String type) {
        if (type.equalsIgnoreCase(Const.COLOR)) {
        } else if (type.equalsIgnoreCase(Const.BRAND)) {
            Brand brand = (Brand) object;
            selectedBrand = object;
            tvBrand.setText(brand.getTitle());
        } else if (type.equalsIgnoreCase(Const.MODEL)) {
            Model model = (Model) object;
            selectedModel = object;
            tvModel.setText(model.getTitle());

        } else if (type.equalsIgnoreCase(Const.VARIANT)) {
            if (object != null) {
                Variant variant = (Variant) object;
                selectedVariant = object;
                tvVariant.setText(variant.getVarVariantName());
            }
        } else if (type.equalsIgnoreCase(Const.FUEL_TYPE)) {
        } else if (type.equalsIgnoreCase(Const.YEAR)) {
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The Up arrow closes this screen; every menu item is reported as handled.
        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }

}
