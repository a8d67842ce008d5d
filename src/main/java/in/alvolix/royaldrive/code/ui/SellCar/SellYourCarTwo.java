/*
 * Second step of the sell-car form: it receives the partly filled SellCarOne under the "SELL"
 * extra, adds colour, fuel, engine CC, mileage and owner type, and passes the same object on to
 * SellYourCarThree under the same key. Colour and fuel are not typed in. Each tap opens a
 * SellCarDialog, and the dialog's choice comes back through onItemSelected into selectedColor or
 * selectedFuel. The Next button reads those two fields, so a choice has to arrive before Next can
 * move on.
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
import in.alvolix.royaldrive.code.model.SellCarModels.SellCarOne;
import in.alvolix.royaldrive.code.ui.MainActivity;
import in.alvolix.royaldrive.code.utils.Const;
import in.alvolix.royaldrive.code.utils.HideKeyboard;

public class SellYourCarTwo extends AppCompatActivity implements SellContract.DialogInterface {

    /**
     * Input fields for the step; the values are read only when Next is pressed.
     */
    TextView tvColor,tvMileage,tvOwnerType,tvEngineCC,tvFuel;
    LinearLayout color,fuel;
    Button back,next;
    /**
     * Filled only by onItemSelected; each stays null until its dialog returns a choice.
     */
    private String selectedColor,selectedFuel;
    SellCarDialog sellCarDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_your_car_two);
        // Can be null if the extra is missing; the Next handler checks for that and shows a toast.
        SellCarOne sellCarOne = (SellCarOne) getIntent().getSerializableExtra("SELL");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Sell your car");
        setSupportActionBar(toolbar);
        HideKeyboard.hideKeyboard(this);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvColor = findViewById(R.id.tv_sell_two_color);
        tvMileage = findViewById(R.id.tv_sell_two_mileage);
        tvOwnerType = findViewById(R.id.tv_sell_two_owner_type);
        tvEngineCC = findViewById(R.id.tv_sell_two_engine_cc);
        tvFuel = findViewById(R.id.tv_sell_two_fuel);
        color = findViewById(R.id.bt_sell_two_color);
        fuel = findViewById(R.id.bt_sell_two_fuel_type);
        back = findViewById(R.id.bt_sell_two_prev);
        next = findViewById(R.id.bt_sell_two_next);

        // The label is black and the asterisk red, marking owner type as required.
        tvOwnerType.setHint(Html.fromHtml("<font color=\"#000\">Owner Type</font><font color=\"#FF0000\">*</font>"));
        // Appends a red asterisk to the fuel label; a chosen fuel later replaces the whole text.
        tvFuel.append(Html.fromHtml("<font color=\"#FF0000\">*</font>"));

        color.setOnClickListener(view -> {
            // The type constant tells the dialog which list to offer; the same constant comes back
            // as the type in onItemSelected.
            sellCarDialog = SellCarDialog.newInstance(Const.COLOR,"","");
            FragmentManager fragmentManager = getSupportFragmentManager();
            sellCarDialog.show(fragmentManager,"Color");
        });

        fuel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sellCarDialog = SellCarDialog.newInstance(Const.FUEL_TYPE,"","");
                FragmentManager fragmentManager = getSupportFragmentManager();
                sellCarDialog.show(fragmentManager,"Fuel");
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String engineCC = tvEngineCC.getText().toString();
                String mileage = tvMileage.getText().toString();
                String ownerType = tvOwnerType.getText().toString();
                // Fuel must be chosen and owner type non-empty; otherwise the tap does nothing and
                // shows no message.
                if (selectedFuel!=null && !ownerType.isEmpty()){
                    if (sellCarOne!=null){
                        try {
                            // If any of these setters throws NullPointerException, an empty string
                            // is stored in its place.
                            sellCarOne.setColor(selectedColor);
                        }catch (NullPointerException e){
                            sellCarOne.setColor("");
                        }
                            sellCarOne.setFuel(selectedFuel);
                        try {
                            sellCarOne.setEngineCC(engineCC);
                        }catch (NullPointerException e){
                            sellCarOne.setEngineCC("");
                        }
                        try {
                            sellCarOne.setMileage(mileage);
                        }catch (NullPointerException e){
                            sellCarOne.setMileage("");
                        }
                        sellCarOne.setOwnerType(ownerType);
                        // The updated sellCarOne travels on to the next step under the same "SELL"
                        // key.
                        Intent intent = new Intent(SellYourCarTwo.this,SellYourCarThree.class);
                        intent.putExtra("SELL",sellCarOne);
                        startActivity(intent);
                    }else Toast.makeText(SellYourCarTwo.this,"Fill all the details",Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    @Override
    public void onItemSelected(Object object, String type) {
        if (type.equalsIgnoreCase(Const.COLOR)){
            selectedColor = (String) object;
            tvColor.setText(selectedColor);
        }
        else if (type.equalsIgnoreCase(Const.BRAND) || type.equalsIgnoreCase(Const.MODEL) || type.equalsIgnoreCase(Const.VARIANT)){

        }
        else if (type.equalsIgnoreCase(Const.FUEL_TYPE)){
            selectedFuel = (String) object;
            tvFuel.setText(selectedFuel);
        }
        else if (type.equalsIgnoreCase(Const.YEAR)){

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                //handle back click button
                Intent intent = new Intent(this,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
        return true;
    }
}
