/*
 * Checks that favourites marked on the details screen land in the default Realm, and that
 * FavActivity lists them and deletes them. tapFavourite builds a DetailsActivity for an id and
 * clicks its favourite box, and stored() reads back the ids of each Car held in Realm.
 * favourites() opens the list screen afresh, so each test marks cars first and opens the list only
 * afterwards.
 */
package in.alvolix.royaldrive.code.ui.Favourites;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.StubServerTest;
import in.alvolix.royaldrive.code.model.Car;
import in.alvolix.royaldrive.code.ui.DetailsActivity;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static in.alvolix.royaldrive.code.ui.MainActivityTest.quickViewOpensAndCloses;
import static in.alvolix.royaldrive.code.ui.MainActivityTest.row;
import static in.alvolix.royaldrive.code.ui.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavActivityTest extends StubServerTest {

    /** Opens the car's details and taps its favourite box. */
    private static void tapFavourite(String id) {
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        // The box is clicked only after settle() has run on the screen built from the id.
        settle();
        details.findViewById(R.id.cb_favourite).performClick();
    }

    private static List<String> stored() {
        List<String> ids = new ArrayList<>();
        // Reads every Car in the default Realm, so the result reflects favourites added or removed
        // earlier in the same test.
        for (Car car : Realm.getDefaultInstance().where(Car.class).findAll()) ids.add(car.getId());
        return ids;
    }

    private static FavActivity favourites() {
        return Robolectric.buildActivity(FavActivity.class).setup().get();
    }

    @Test
    public void aFavouriteIsListedAndItsDeleteRemovesIt() {
        tapFavourite("101");
        tapFavourite("102");
        // A second tap on 102 toggles it back off, so only 101 stays stored.
        tapFavourite("102");
        assertEquals(List.of("101"), stored());
        FavActivity activity = favourites();
        RecyclerView list = activity.favRecyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        // The quick view helper long-presses row 0 and expects the Swift's name, which holds here
        // because 101 is the only row.
        quickViewOpensAndCloses(activity, list);
        View row = row(list, 0);
        assertEquals("Maruti Suzuki Swift", text(row, R.id.model_title));
        // The delete must empty both the adapter and Realm, as the next two assertions check.
        row.findViewById(R.id.delete_button).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void twoDeletesInARowRemoveTheTappedCarsAndATapOpensTheCarItsRowShows() {
        tapFavourite("101");
        tapFavourite("104");
        tapFavourite("105");
        FavActivity activity = favourites();
        RecyclerView list = activity.favRecyclerView;
        View first = row(list, 0);
        View second = row(list, 1);
        // Both row views are taken before either delete, so the second click lands on the view
        // that showed 104. The expected store of 105 alone shows that each delete removes the car
        // its row was bound to, not whatever later sits at that position.
        first.findViewById(R.id.delete_button).performClick();
        second.findViewById(R.id.delete_button).performClick();
        assertEquals(List.of("105"), stored());
        View left = row(list, 0);
        assertEquals("Hyundai i20", text(left, R.id.model_title));
        left.performClick();
        // The remaining row opens the details of 105, the car it shows.
        assertEquals("105", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void noFavouritesIsTold() {
        // Nothing has been marked, so the list opens empty and a toast says so.
        assertEquals(0, favourites().favRecyclerView.getAdapter().getItemCount());
        assertEquals("No favourites found", ShadowToast.getTextOfLatestToast());
    }
}
