/*
 * Presenter for the car list screen. loadList passes the given list and image size straight to the
 * view's setAdapter, with no filtering or sorting. Each call therefore makes the view replace its
 * rows.
 */
package in.alvolix.royaldrive.code.ui.ViewAll;

import android.content.Context;

import in.alvolix.royaldrive.code.model.Car;

import java.util.List;

public class ViewAllPresenter implements ViewAllContract.Logic {

    private final Context context;
    private final ViewAllContract.View view;

    public ViewAllPresenter(Context context, ViewAllContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadList(String type, List<Car> carList, int size) {
        view.setAdapter(carList,size);
    }
}
