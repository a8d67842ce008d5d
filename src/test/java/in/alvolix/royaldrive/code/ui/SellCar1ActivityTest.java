/*
 * Covers the older two-screen sell form: spinners in SellCar1Activity, then a feature list in
 * SellCar2Activity, whose continue button hands its car to SellYourCarThree, the same final step
 * the newer flow uses. It reuses SellYourCarTest's static helpers to finish that step and wait for
 * the upload, then reads what the stub server received. The second test pushes an empty form
 * through both screens, showing that neither screen stops it and that the server's own error text
 * reaches the user as a toast.
 */
package in.alvolix.royaldrive.code.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.Gson;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.StubServerTest;
import in.alvolix.royaldrive.code.ui.SellCar.SellYourCarThree;

import org.junit.Test;

import java.io.IOException;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static in.alvolix.royaldrive.code.ui.SellCar.SellYourCarTest.awaitPhotos;
import static in.alvolix.royaldrive.code.ui.SellCar.SellYourCarTest.next;
import static in.alvolix.royaldrive.code.ui.SellCar.SellYourCarTest.photos;
import static in.alvolix.royaldrive.code.ui.SellCar.SellYourCarTest.setText;
import static in.alvolix.royaldrive.code.ui.SellCar.SellYourCarTest.yearAndDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SellCar1ActivityTest extends StubServerTest {

    private static void select(SellCar1Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // Idling runs the spinner's selection callback, and settle() lets any request that
        // callback started finish before the next spinner is set.
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    @Test
    public void olderFormHandsItsCarToStepThree() throws IOException {
        SellCar1Activity one = Robolectric.buildActivity(SellCar1Activity.class).setup().get();
        settle();
        select(one, R.id.spinner_brands, 2);
        select(one, R.id.spinner_model, 2);
        select(one, R.id.spinner_colors, 5);
        select(one, R.id.spinner_fuels, 2);
        select(one, R.id.spinner_owner, 2);
        setText(one, R.id.edit_year, "2019");
        setText(one, R.id.edit_kms, "42000");
        setText(one, R.id.edit_mileage, "18");
        setText(one, R.id.edit_price, "650000");
        one.findViewById(R.id.button_continue).performClick();

        SellCar2Activity two = next(one, SellCar2Activity.class);
        settle();
        ListView features = two.findViewById(R.id.list_view);
        // A click on the fourth row (index 3) ticks one feature, which the extra then lists as
        // "4".
        features.performItemClick(features.getChildAt(3), 3, 3);
        two.findViewById(R.id.button_continue).performClick();

        Intent toThree = shadowOf(two).getNextStartedActivity();
        assertEquals(SellYourCarThree.class.getName(), toThree.getComponent().getClassName());
        // Gson leaves out null fields, so the expected JSON holds only what the two screens set,
        // with the spinner positions above turned into these ids and names.
        assertEquals("{\"brand\":\"2\",\"model\":\"4\",\"kms\":\"42000\",\"price\":\"650000\",\"color\":\"White\","
                        + "\"fuel\":\"Diesel\",\"mileage\":\"18\",\"owner_type\":\"Second\",\"year_of_reg\":\"2019\","
                        + "\"features\":[\"4\"]}",
                new Gson().toJson(toThree.getSerializableExtra("SELL")));

        SellYourCarThree three = Robolectric.buildActivity(SellYourCarThree.class, toThree).setup().get();
        // Step three still needs its own insurance date and year before it posts.
        yearAndDate(three);
        photos(three, "side.png");
        three.findViewById(R.id.bt_sell_three_next).performClick();
        awaitPhotos("501", 1);
        // The feature ticked on the second screen reaches the posted car.
        assertEquals("[\"4\"]", server.postedCar("501").get("features").toString());
    }

    @Test
    public void showsTheServersErrorText() throws IOException {
        SellCar1Activity one = Robolectric.buildActivity(SellCar1Activity.class).setup().get();
        settle();
        // Continue with nothing chosen still moves on, and so does the second screen's continue.
        one.findViewById(R.id.button_continue).performClick();
        SellCar2Activity two = next(one, SellCar2Activity.class);
        settle();
        two.findViewById(R.id.button_continue).performClick();
        SellYourCarThree three = next(two, SellYourCarThree.class);
        yearAndDate(three);
        photos(three, "side.png");
        three.findViewById(R.id.bt_sell_three_next).performClick();
        settle();
        // The toast carries the server's message, and the server records no car.
        assertEquals("brand is required", ShadowToast.getTextOfLatestToast());
        assertNull(server.postedCar("501"));
    }
}
