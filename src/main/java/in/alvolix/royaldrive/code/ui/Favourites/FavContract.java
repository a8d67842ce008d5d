/*
 * Pairs the favourites presenter's load request with the view callback that takes the resulting
 * cars.
 */
package in.alvolix.royaldrive.code.ui.Favourites;

import in.alvolix.royaldrive.code.model.Car;

import java.util.List;

public class FavContract {
    public interface Logic {
        void loadAdapter();

    }

    public interface View {
        void setAdapter(List<Car> carList);
    }

}
