/*
 * Initializes Realm once when the process starts, before any activity can use it.
 */
package in.alvolix.royaldrive.code.application;

import android.app.Application;

import io.realm.Realm;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(getApplicationContext());
    }
}
