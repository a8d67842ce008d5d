/*
 * Forwards each list of cars it is given, unchanged, to the view's setAdapter, with no filtering
 * or sorting of its own.
 */
package in.alvolix.royaldrive.code.ui.SearchResult;

import android.content.Context;

import in.alvolix.royaldrive.code.model.Car;

import java.util.List;

public class SearchPresenter implements SearchContract.Logic {
    private final Context context;
    private final SearchContract.View view;

    public SearchPresenter(Context context, SearchContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void setList(List<Car> list) {
        view.setAdapter(list);
    }
}
