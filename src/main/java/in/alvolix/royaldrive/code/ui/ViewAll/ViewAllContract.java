/*
 * Pairs the car list screen with its presenter: the presenter calls View to show cars at an image
 * size, and the screen calls Logic to request a load.
 */
package in.alvolix.royaldrive.code.ui.ViewAll;

import in.alvolix.royaldrive.code.model.Car;

import java.util.List;

public class ViewAllContract {

    public interface View{
        void showMessage(String message);
        void setAdapter(List<Car> carList, int imageSize);
    }

    public interface Logic{
        void loadList(String type,List<Car> carList, int size);
    }
}
