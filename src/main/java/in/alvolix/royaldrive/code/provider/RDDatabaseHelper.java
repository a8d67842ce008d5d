/*
 * Creates the SQLite file royaldrive.db at version 1 with a favourites table made of an
 * autoincrement id, a text car id and a text data column.
 */
package in.alvolix.royaldrive.code.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the favourites table that RDProviderContract describes.
 */
public class RDDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "royaldrive.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, and every stored favourite is
     * then lost.
     */
    private static final int DATABASE_VERSION = 1;

    public RDDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + RDProviderContract.TableFavourites.NAME + " ("
                + RDProviderContract.TableFavourites.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + RDProviderContract.TableFavourites.CAR_ID + " TEXT, "
                + RDProviderContract.TableFavourites.DATA + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade throws the old rows away instead of migrating them, and onCreate then builds
        // the same schema again.
        db.execSQL("DROP TABLE IF EXISTS " + RDProviderContract.TableFavourites.NAME);
        onCreate(db);
    }
}
