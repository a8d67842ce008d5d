/*
 * Drives DetailsActivity the way home does: a tap on a row of MainActivity's car list yields an
 * Intent, and that Intent builds the details screen against the stub server. The first test checks
 * the extras the tap puts on the Intent and the fields the screen fills from the server's car,
 * including a booked car whose price view is removed. The second checks that an id the server has
 * no car for ends in the generic error toast.
 */
package in.alvolix.royaldrive.code.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.StubServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static in.alvolix.royaldrive.code.ui.MainActivityTest.home;
import static in.alvolix.royaldrive.code.ui.MainActivityTest.row;
import static in.alvolix.royaldrive.code.ui.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailsActivityTest extends StubServerTest {

    /**
     * Builds and sets up the activity from the given Intent, then calls settle(), so callers read
     * the screen only after settle() has run.
     */
    private static DetailsActivity details(Intent intent) {
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void aTapOpensTheCarFromTheServerAndABookedCarHidesItsPrice() {
        MainActivity home = home();
        row(home.carsList, 0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The tap passes the car's id as a string extra, and the details screen looks the car up
        // by that id.
        assertEquals("101", intent.getStringExtra("id"));
        DetailsActivity activity = details(intent);
        View shown = activity.findViewById(android.R.id.content);
        assertEquals("Maruti Suzuki Swift VXI", text(shown, R.id.tv_details_name));
        assertEquals("\u20B9 450000", text(shown, R.id.tv_details_price));
        assertEquals(View.VISIBLE, activity.price.getVisibility());
        assertEquals("42000 Km", text(shown, R.id.tv_details_kms));
        assertEquals("KL 07 BX 1234", text(shown, R.id.tv_details_number));
        assertEquals("Air Conditioner, Power Steering, Power Windows", text(shown, R.id.tv_details_features));
        // Car 101 has two images, and each becomes one child of the image strip.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.ll_details_images)).getChildCount());

        // Row 1 is the booked car. Its tap sets the hidePrice extra, and the screen built from
        // that Intent hides the price as GONE, not INVISIBLE.
        row(home.carsList, 1).performClick();
        intent = shadowOf(home).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("hidePrice", false));
        activity = details(intent);
        assertEquals("Hyundai Creta", activity.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, activity.price.getVisibility());
    }

    @Test
    public void failedLoadIsTold() {
        // No tap here: the Intent carries only the id 999, for which the test expects the load to
        // fail.
        DetailsActivity activity = details(new Intent().putExtra("id", "999"));
        assertEquals(activity.getString(R.string.msg_generic_error), ShadowToast.getTextOfLatestToast());
    }
}
