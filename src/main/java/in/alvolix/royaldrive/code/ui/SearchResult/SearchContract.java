/*
 * Pairs a Logic side that is handed the found cars with a View side that shows them.
 */
package in.alvolix.royaldrive.code.ui.SearchResult;

import in.alvolix.royaldrive.code.model.Car;

import java.util.List;

public class SearchContract {
    public interface Logic {
        void setList(List<Car> list);
    }

    public interface View {
        void setAdapter(List<Car> carList);
    }
}
