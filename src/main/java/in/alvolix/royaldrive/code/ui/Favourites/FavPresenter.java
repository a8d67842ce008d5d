/*
 * Reads every saved Car from the default Realm, copies the results into a plain list, passes that
 * list to the view and then closes the Realm.
 */
package in.alvolix.royaldrive.code.ui.Favourites;

import android.content.Context;

import in.alvolix.royaldrive.code.model.Car;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class FavPresenter implements FavContract.Logic {
    private final Context context;
    private final FavContract.View view;

    public FavPresenter(Context context, FavContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadAdapter() {
        Realm realm = Realm.getDefaultInstance();

        RealmResults<Car> carRealmResults = realm.where(Car.class).findAll();

        if (carRealmResults.isLoaded()) {
            // The copy is needed because managed Realm objects become invalid once realm.close()
            // runs below, while this detached list stays usable inside the adapter.
            List<Car> carList = realm.copyFromRealm(carRealmResults);
            view.setAdapter(carList);
        }
        realm.close();


    }
}
