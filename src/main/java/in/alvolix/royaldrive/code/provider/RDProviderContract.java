package in.alvolix.royaldrive.code.provider;

import android.net.Uri;

public class RDProviderContract {
    /**
     * Must match the authority under which the provider is declared, or resolvers will not find
     * it.
     */
    public static final String CONTENT_AUTHORITY = "com.bighoncho.developer.royaltst.provider";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public interface FavouritesColumns {
        /**
         * Same column name as BaseColumns._ID, which the provider uses for the row-id selection.
         */
        String ID = "_id";
        String CAR_ID = "car_id";
        String DATA = "data";
    }

    public static class TableFavourites implements FavouritesColumns {
        // name of the table
        public static final String NAME = "favourites";

        // URI for accessing the data in this table.
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(NAME).build();
    }
}
