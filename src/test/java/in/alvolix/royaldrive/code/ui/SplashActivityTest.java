/*
 * Checks where the splash screen sends the user once its app-version check against the stub server
 * is done: to LandingPage when signed out, and to MainActivity when a user is signed in and the
 * server reports version 1.1. While an update dialog is up, it sends the user nowhere. A failed
 * check is shown as a toast, and the splash still routes to LandingPage. startAndWait() builds the
 * splash, settles the server call and moves the main clock on before each test reads the next
 * started intent.
 */
package in.alvolix.royaldrive.code.ui;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.StubServerTest;
import in.alvolix.royaldrive.code.model.User;
import in.alvolix.royaldrive.code.ui.Landing.LandingPage;
import in.alvolix.royaldrive.code.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends StubServerTest {

    private SplashActivity startAndWait() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        // Advancing the main looper's clock by three seconds runs tasks posted with a delay up to
        // that, so a timed route has been taken before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    private static String next(SplashActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started, so a test can assert that the splash stayed put.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void signedOutGoesToLanding() {
        SplashActivity activity = startAndWait();
        assertEquals(LandingPage.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedInWithTheServersVersionGoesHome() {
        Application app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setId("1");
        new UserManager(app).loginUser(user);
        // With a signed-in user and the server reporting 1.1, the splash goes to MainActivity.
        server.setAppVersion("1.1", "0");
        assertEquals(MainActivity.class.getName(), next(startAndWait()));
    }

    @Test
    public void anotherVersionThatMustUpdateShowsTheDialogAndStays() {
        // With a different version, the splash shows an AlertDialog and starts nothing.
        server.setAppVersion("2.0", "0");
        SplashActivity activity = startAndWait();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(next(activity));
        Button yes = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE);
        // The button text must reach a contrast ratio of at least 4.5:1 against white, the WCAG
        // minimum for normal text.
        assertTrue(ColorUtils.calculateContrast(yes.getCurrentTextColor(), Color.WHITE) >= 4.5);
        // Pressing it starts a view of the app's store page through a market URI.
        yes.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=in.alvolix.royaldrive.cars", store.getDataString());
    }

    @Test
    public void serverErrorIsToldAndTheRouteIsStillTaken() {
        // With the server down, the generic error toast appears, yet the splash still takes the
        // signed-out route to LandingPage.
        server.setUnavailable(true);
        SplashActivity activity = startAndWait();
        assertEquals(activity.getString(R.string.msg_generic_error), ShadowToast.getTextOfLatestToast());
        assertEquals(LandingPage.class.getName(), next(activity));
    }

    @Test
    public void missingVersionRecordIsToldAsNotFound() {
        // When the server holds no version record at all, the not-found message is shown instead.
        server.setAppVersion(null, null);
        SplashActivity activity = startAndWait();
        assertEquals(activity.getString(R.string.msg_user_notfound), ShadowToast.getTextOfLatestToast());
        assertEquals(LandingPage.class.getName(), next(activity));
    }
}
