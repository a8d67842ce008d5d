/*
 * Exercises the favourites content provider through the application's ContentResolver. A row for
 * car "7" is inserted, read back, updated and deleted, and each step is checked by its returned
 * count or by the stored DATA text. dataOf asserts that the row URI yields exactly one row, for
 * car 7.
 */
package in.alvolix.royaldrive.code.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import in.alvolix.royaldrive.code.StubServerTest;
import in.alvolix.royaldrive.code.provider.RDProviderContract.TableFavourites;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class RDContentProviderTest extends StubServerTest {

    private static String dataOf(ContentResolver cr, Uri uri) {
        try (Cursor c = cr.query(uri, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("7", c.getString(c.getColumnIndexOrThrow(TableFavourites.CAR_ID)));
            return c.getString(c.getColumnIndexOrThrow(TableFavourites.DATA));
        }
    }

    @Test
    public void insertsQueriesUpdatesAndDeletesFavourites() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(TableFavourites.CAR_ID, "7");
        values.put(TableFavourites.DATA, "{\"name\":\"Swift\"}");
        // insert returns the URI of the new row, which the later update and delete target
        // directly, with no selection.
        Uri row = cr.insert(TableFavourites.CONTENT_URI, values);
        assertEquals("{\"name\":\"Swift\"}", dataOf(cr, row));

        ContentValues change = new ContentValues();
        change.put(TableFavourites.DATA, "{\"name\":\"Swift VXI\"}");
        assertEquals(1, cr.update(row, change, null, null));
        assertEquals("{\"name\":\"Swift VXI\"}", dataOf(cr, row));

        assertEquals(1, cr.delete(row, null, null));
        // Querying the whole table afterwards shows that the delete removed the only row, not
        // merely hid it from the row URI.
        try (Cursor c = cr.query(TableFavourites.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }
}
