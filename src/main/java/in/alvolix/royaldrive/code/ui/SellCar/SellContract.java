/*
 * Groups the interfaces that tie the sell screen and its picker dialog to their presenters: View
 * and Logic for the activity, DialogView and DialogLogic for the dialog, and DialogInterface for
 * returning a picked item to the host activity.
 */
package in.alvolix.royaldrive.code.ui.SellCar;

import in.alvolix.royaldrive.code.model.Brand;
import in.alvolix.royaldrive.code.model.Model;

import java.util.List;

public class SellContract {

    public interface View {

        void setUi();
        void showMessage(String msg);
        void setBrand(List<Brand> brands);
        void setModel(List<Model> models);
        void setVarient(List<String> variants);
    }

    public interface Logic {
        void getBrand();
        void getModel(Brand brand);
        void getVarient(Model model);
    }

    public interface DialogView {
        void setAdapter(List<?> object, String type);
        void hideProgress();
    }

    public interface DialogLogic {
        void getList(String type, String id, String model);
    }

    public interface DialogInterface {
        /**
         * The type string tells the receiver which class to cast the object to.
         */
        void onItemSelected(Object object, String type);
    }
}
