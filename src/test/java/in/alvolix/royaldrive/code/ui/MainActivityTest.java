/*
 * Tests the home screen against the stub server and supplies the public static helpers that the
 * details and favourites tests import for laying out list rows, reading text and checking the
 * long-press quick view. Every test here builds home through home(), which settles. Started
 * activities are read from the shadow, and the main looper is polled where search work finishes
 * off the main thread. The tests cover banners, car rows and their availability labels, search,
 * view all with its list and grid switch, the drawer and a failed load.
 */
package in.alvolix.royaldrive.code.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.StubServerTest;
import in.alvolix.royaldrive.code.model.Car;
import in.alvolix.royaldrive.code.model.CarSet;
import in.alvolix.royaldrive.code.model.User;
import in.alvolix.royaldrive.code.ui.BookAppoinment.BookAppointment;
import in.alvolix.royaldrive.code.ui.Favourites.FavActivity;
import in.alvolix.royaldrive.code.ui.Feedback.Feedback;
import in.alvolix.royaldrive.code.ui.Landing.LandingPage;
import in.alvolix.royaldrive.code.ui.SearchResult.SearchResult;
import in.alvolix.royaldrive.code.ui.SellCar.SellYourCar;
import in.alvolix.royaldrive.code.ui.ViewAll.ViewAll;
import in.alvolix.royaldrive.code.utils.AccountUtils;
import in.alvolix.royaldrive.code.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends StubServerTest {

    /** Lays the list out tall enough for every row and gives row i. */
    public static View row(RecyclerView list, int i) {
        // Measures at exactly 1080 by 8000 pixels so the RecyclerView binds each row.
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so a missing
        // row fails here with a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Reads the text of the TextView with the given id inside a row or screen.
     */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds and sets up MainActivity, then settles, so callers see home only after settle() has
     * run.
     */
    public static MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until the activity starts another (the search filters off the main thread). */
    static Intent next(Activity activity) {
        // Polls for up to ten seconds of wall time, idling the main looper on each pass, and
        // returns null if nothing has started by then.
        long end = System.currentTimeMillis() + 10_000;
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return intent;
    }

    static List<String> ids(Intent intent) {
        List<String> ids = new ArrayList<>();
        // Reads the LIST extra as a serialized CarSet and keeps its car ids in order.
        for (Car car : ((CarSet) intent.getSerializableExtra("LIST")).getCars()) ids.add(car.getId());
        return ids;
    }

    /** The long press blurs the screen and opens the quick view; closing it takes the blur away. */
    public static void quickViewOpensAndCloses(androidx.fragment.app.FragmentActivity host, RecyclerView list) {
        ViewGroup content = host.findViewById(android.R.id.content);
        // Counts the content's children first, so the blur can be checked as exactly one added
        // view.
        int children = content.getChildCount();
        row(list, 0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The quick view is a DialogFragment found under the tag show. Its name field must show
        // row 0's car, so the helper expects row 0 to be the Swift.
        DialogFragment quick = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("show");
        assertTrue(quick.getDialog().isShowing());
        assertEquals(children + 1, content.getChildCount());
        assertEquals("Maruti Suzuki Swift", text(quick.requireView(), R.id.tv_quick_name));
        // Dismissing and idling again must remove the overlay and restore the original count.
        quick.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(children, content.getChildCount());
    }

    @Test
    public void homeShowsTheBannersAndTheCarsAndKeepsTheAppLink() {
        MainActivity activity = home();
        assertEquals(2, activity.bannerPager.getAdapter().getCount());
        // Five cars come from the stub server, and row 0 is car 101.
        assertEquals(5, activity.carsList.getAdapter().getItemCount());
        View first = row(activity.carsList, 0);
        assertEquals("Maruti Suzuki Swift", text(first, R.id.model_title));
        // The years field joins the year and distance as year, a bar, then distance followed by
        // Km.
        assertEquals("2017 | 42000 Km", text(first, R.id.years));
        assertEquals("\u20B9 450000", text(first, R.id.price));
        assertEquals("https://dealer.example/app", new UserManager(activity).getAppLink());
    }

    @Test
    public void searchOpensTheMatchingCars() {
        MainActivity activity = home();
        activity.search.setText("maruti");
        // Triggers the search as the keyboard's search key would. The result is read with the
        // polling next helper rather than a single getNextStartedActivity call.
        activity.search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = next(activity);
        assertEquals(SearchResult.class.getName(), intent.getComponent().getClassName());
        SearchResult result = Robolectric.buildActivity(SearchResult.class, intent).setup().get();
        RecyclerView list = result.findViewById(R.id.rv_result);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Maruti Suzuki Baleno", text(row(list, 1), R.id.model_title));
        quickViewOpensAndCloses(result, list);
        // Home keeps its own rows and lays them out after the search.
        assertEquals(5, activity.carsList.getAdapter().getItemCount());
        // Laying out row 4 fails with a null view holder if home lost its rows.
        row(activity.carsList, 4);
    }

    @Test
    public void searchesInARowEachLookThroughEveryCar() {
        MainActivity activity = home();
        // Two empty searches in a row must each return all five cars, and a later search for city
        // only car 103, so no search narrows the next one.
        String[] searches = {"", "", "city"};
        for (String words : searches) {
            activity.search.setText(words);
            activity.search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertEquals(words.isEmpty() ? List.of("101", "102", "103", "104", "105") : List.of("103"),
                    ids(next(activity)));
        }
    }

    @Test
    public void viewAllListsTheCarsAndItsMenuSwitchesListAndGrid() {
        MainActivity activity = home();
        activity.findViewById(R.id.tv_view_all).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewAll.class.getName(), intent.getComponent().getClassName());
        assertEquals("All cars", intent.getStringExtra("NAME"));
        assertEquals(List.of("101", "102", "103", "104", "105"), ids(intent));

        ViewAll viewAll = Robolectric.buildActivity(ViewAll.class, intent).setup().get();
        RecyclerView list = viewAll.findViewById(R.id.rv_view_all);
        assertEquals(5, list.getAdapter().getItemCount());
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        // clickMenuItem returns true when the item was handled. The first click switches to a grid
        // and the second switches back to a list, with the row count unchanged.
        assertTrue(shadowOf(viewAll).clickMenuItem(R.id.menu_grid));
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(5, list.getAdapter().getItemCount());
        shadowOf(viewAll).clickMenuItem(R.id.menu_grid);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        quickViewOpensAndCloses(viewAll, list);
    }

    @Test
    public void longPressOpensTheQuickViewAndItsCloseTakesTheBlurAway() {
        MainActivity activity = home();
        quickViewOpensAndCloses(activity, activity.carsList);

        // a held press opens the quick view alone, not the car's details as well
        View first = row(activity.carsList, 0);
        // A press held for one second and then released: the long press fires during the wait, and
        // the up event must not also count as a tap that starts the details screen.
        long down = SystemClock.uptimeMillis();
        first.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        first.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("show")).getDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bookedAndSoldCarsShowTheirLabelInsteadOfThePrice() {
        MainActivity activity = home();
        View booked = row(activity.carsList, 1);
        // Row 1 is booked and row 2 sold. Each shows its label and hides the price, while row 0
        // hides the label.
        assertEquals("Booked", text(booked, R.id.tv_avail));
        assertEquals(View.VISIBLE, booked.findViewById(R.id.tv_avail).getVisibility());
        assertEquals(View.GONE, booked.findViewById(R.id.price).getVisibility());
        View sold = row(activity.carsList, 2);
        assertEquals("Sold", text(sold, R.id.tv_avail));
        assertEquals(View.GONE, sold.findViewById(R.id.price).getVisibility());
        assertEquals(View.GONE, row(activity.carsList, 0).findViewById(R.id.tv_avail).getVisibility());
    }

    @Test
    public void onlyTheBannerWithIdOneOpensBookAppointment() {
        MainActivity activity = home();
        ViewGroup pager = activity.bannerPager;
        // With either page current, the same child views must give the same results: child 0 opens
        // BookAppointment and child 1 opens nothing.
        for (int current = 0; current < 2; current++) {
            activity.bannerPager.setCurrentItem(current);
            shadowOf(Looper.getMainLooper()).idle();
            pager.getChildAt(0).performClick();
            assertEquals(BookAppointment.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            pager.getChildAt(1).performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void failedLoadIsTold() {
        // Makes the stub server fail, so home shows the generic error toast and an empty list.
        server.setUnavailable(true);
        MainActivity activity = home();
        assertEquals(activity.getString(R.string.msg_generic_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.carsList.getAdapter().getItemCount());
    }

    @Test
    public void drawerOpensItsScreensSharesTheLinkAndSignsOut() {
        // Signs a user in through both UserManager and AccountUtils before home is built, so the
        // drawer's logout has a user to sign out.
        User user = new User();
        user.setId("1");
        new UserManager(RuntimeEnvironment.getApplication()).loginUser(user);
        AccountUtils.login(RuntimeEnvironment.getApplication());
        MainActivity activity = home();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_favourites, R.id.nav_sell, R.id.nav_feedback};
        Class<?>[] screens = {FavActivity.class, SellYourCar.class, Feedback.class};
        for (int i = 0; i < items.length; i++) {
            // Each drawer item is run through its menu and must start its matching screen, paired
            // by index across the two arrays.
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Share starts a chooser that wraps a text intent, whose text is the app link home stored.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://dealer.example/app", share.getStringExtra(Intent.EXTRA_TEXT));

        // Logout returns to LandingPage, finishes home and clears both login records.
        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertEquals(LandingPage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(new UserManager(activity).isLoggedIn());
        assertFalse(AccountUtils.isLoggedIn(activity));
    }
}
