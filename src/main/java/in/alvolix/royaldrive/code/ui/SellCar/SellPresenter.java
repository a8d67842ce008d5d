/*
 * Presenter for the sell screen's brand, model and variant lookups, holding the context and the
 * view passed at construction.
 */
package in.alvolix.royaldrive.code.ui.SellCar;

import android.content.Context;

import in.alvolix.royaldrive.code.model.Brand;
import in.alvolix.royaldrive.code.model.Model;

public class SellPresenter implements SellContract.Logic {

    private final Context context;
    private final SellContract.View view;

    public SellPresenter(Context context, SellContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getBrand() {

    }

    @Override
    public void getModel(Brand brand) {

    }

    @Override
    public void getVarient(Model model) {

    }
}
