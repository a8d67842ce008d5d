/*
 * Serves the favourites table of the database opened by RDDatabaseHelper through Android's
 * ContentProvider interface. onCreate builds the helper and a UriMatcher that sorts each URI into
 * either the whole table or a single row by numeric id. insert, query, update and delete dispatch
 * on that match and throw IllegalArgumentException for any other URI. Each write calls
 * notifyChange on the resolver, and query registers its cursor for change notifications on its
 * URI, so observers learn about later writes. insert accepts only the whole-table URI.
 */
package in.alvolix.royaldrive.code.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import in.alvolix.royaldrive.code.utils.LOGUtils;

public class RDContentProvider extends ContentProvider{
    /**
     * Codes returned by the UriMatcher: 100 for the favourites table URI, 101 for that URI
     * followed by a numeric row id.
     */
    private static final int MATCH_CARS = 100;
    private static final int MATCH_CAR_ID = 101;

    private UriMatcher uriMatcher;
    private RDDatabaseHelper databaseHelper;

    @Override
    public boolean onCreate() {
        // No database is opened here; each operation below asks the helper for a readable or
        // writable one.
        databaseHelper = new RDDatabaseHelper(getContext());
        uriMatcher = generateMatcher();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri itemsUri, ContentValues values) {
        // A single-row URI falls into the default branch and throws, because rows are added only
        // through the table URI and SQLite assigns the new id.
        final int match = uriMatcher.match(itemsUri);
        final SQLiteDatabase db = databaseHelper.getWritableDatabase();

        final Uri retVal;
        switch (match) {
            case MATCH_CARS: {
                // SQLiteDatabase.insert returns -1 when the row cannot be inserted; then nothing
                // changed and no URI is returned.
                long rowId = db.insert(RDProviderContract.TableFavourites.NAME, null, values);
                if (rowId == -1) {
                    return null;
                }

                // notify all the listeners that something has been updated.
                getContext().getContentResolver().notifyChange(itemsUri, null);

                // Construct a URI to point to the inserted row
                retVal = itemsUri.buildUpon().appendPath(String.valueOf(rowId)).build();

                LOGUtils.LOGD("provider", "Item added : " + rowId);
                return retVal;


            }

            default:
                throw new IllegalArgumentException("Cannot resolve Uri : " + itemsUri);
        }
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final int match = uriMatcher.match(uri);
        final SQLiteDatabase db = databaseHelper.getReadableDatabase();
        final Cursor cursor;

        switch (match) {
            case MATCH_CARS : {
                cursor = db.query(RDProviderContract.TableFavourites.NAME, projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            }

            case MATCH_CAR_ID : {
                // For .../favourites/7 the selection becomes "_id = 7", and a caller's own
                // selection is joined with AND, giving "_id = 7 AND car_id = ?"; selectionArgs
                // bind only the caller's placeholders. The "/#" pattern guarantees the segment is
                // digits.
                final String finalSelection = BaseColumns._ID + " = " + uri.getLastPathSegment() +
                        (TextUtils.isEmpty(selection) ? "" : " AND " + selection);

                cursor = db.query(RDProviderContract.TableFavourites.NAME, projection, finalSelection, selectionArgs,
                        null, null, sortOrder);
                break;
            }

            default : throw new IllegalArgumentException("Cannot resolve Uri : " + uri);
        }

        // Registering the notification URI lets notifyChange calls on a matching URI reach whoever
        // observes this cursor, so it can reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        final int match = uriMatcher.match(uri);
        final SQLiteDatabase db = databaseHelper.getWritableDatabase();
        final int updateCount;

        switch (match) {
            case MATCH_CARS : {
                // With a null selection SQLiteDatabase.update changes every row in the table.
                updateCount = db.update(RDProviderContract.TableFavourites.NAME, contentValues, selection, selectionArgs);
                break;
            }

            case MATCH_CAR_ID : {
                final String finalSelection = BaseColumns._ID + " = " + uri.getLastPathSegment() +
                        (TextUtils.isEmpty(selection) ? "" : " AND " + selection);

                updateCount = db.update(RDProviderContract.TableFavourites.NAME, contentValues, finalSelection, selectionArgs);
                break;
            }

            default : throw new IllegalArgumentException("Cannot resolve Uri : " + uri);
        }

        // notifyChange runs even when updateCount is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return updateCount;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final int match = uriMatcher.match(uri);
        final SQLiteDatabase db = databaseHelper.getWritableDatabase();
        final int deleteCount;

        switch (match) {
            case MATCH_CARS : {
                // A null selection deletes every favourites row.
                deleteCount = db.delete(RDProviderContract.TableFavourites.NAME, selection, selectionArgs);
                break;
            }

            case MATCH_CAR_ID : {
                final String finalSelection = BaseColumns._ID + " = " + uri.getLastPathSegment() +
                        (TextUtils.isEmpty(selection) ? "" : " AND " + selection);

               deleteCount = db.delete(RDProviderContract.TableFavourites.NAME, finalSelection, selectionArgs);
                break;
            }

            default : throw new IllegalArgumentException("Cannot resolve Uri : " + uri);
        }

        // Observers are notified even when nothing was deleted.
        getContext().getContentResolver().notifyChange(uri, null);

        LOGUtils.LOGD("provider", "Item deleted : " + deleteCount);
        return deleteCount;
    }

    /**
     * Builds a UriMatcher that is used to determine which database request is
     * being made.
     */
    private UriMatcher generateMatcher() {
        // match returns NO_MATCH (-1) for any URI not added below, which sends each caller to its
        // default branch.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(RDProviderContract.CONTENT_AUTHORITY, RDProviderContract.TableFavourites.NAME, MATCH_CARS);
        // "#" matches one segment of digits only, so favourites/12 gives MATCH_CAR_ID while
        // favourites/abc matches nothing.
        matcher.addURI(RDProviderContract.CONTENT_AUTHORITY, RDProviderContract.TableFavourites.NAME + "/#", MATCH_CAR_ID);
        return matcher;
    }

}
