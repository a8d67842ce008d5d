/*
 * Walks the password reset flow from phone number to code to new password, building each screen
 * from the Intent the previous one started. type fills an EditText, go taps the continue button
 * and settles, and next checks which activity was started and builds it. codeScreen chains these
 * to reach OtpActivity for the phone the stub server knows. Tests read the issued code and the
 * account's stored password through server.
 */
package in.alvolix.royaldrive.code.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.StubServerTest;
import in.alvolix.royaldrive.code.utils.AccountUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgotPasswordTest extends StubServerTest {
    /**
     * The phone of the stub server's user 1, whose starting password the tests expect to be
     * secret1.
     */
    private static final String PHONE = "9876543210";

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void go(Activity a) {
        a.findViewById(R.id.button_continue).performClick();
        settle();
    }

    /**
     * Fails unless the next started activity is of the expected class, then builds that activity
     * from the same Intent so its extras carry over.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static OtpActivity codeScreen() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.edit_phone, PHONE);
        go(forgot);
        return next(forgot, OtpActivity.class);
    }

    @Test
    public void codeThenNewPasswordSignsInAtHome() {
        OtpActivity otp = codeScreen();
        // server.lastCode gives the code issued for this phone, so the test enters the right code
        // without an SMS.
        type(otp, R.id.edit_otp, server.lastCode(PHONE));
        go(otp);
        // The code screen closes itself once the code is accepted.
        assertTrue(otp.isFinishing());
        ChangePasswordActivity change = next(otp, ChangePasswordActivity.class);
        type(change, R.id.edit_password, "newpass1");
        type(change, R.id.edit_conf_password, "newpass1");
        go(change);
        assertEquals("newpass1", server.user(PHONE).get("password").getAsString());
        assertEquals("Password successfully updated.", ShadowToast.getTextOfLatestToast());
        // After the change the user is sent to MainActivity, and AccountUtils reports a login as
        // user 1, so the reset also signs the user in.
        assertEquals(MainActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AccountUtils.isLoggedIn(app));
        assertEquals("1", AccountUtils.getUserId(app));
    }

    @Test
    public void unknownNumberIsToldAndStays() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.edit_phone, "9000000000");
        go(forgot);
        assertEquals("User with this phone number does not exist. Please register as a new user.",
                ShadowToast.getTextOfLatestToast());
        // No activity is started, so the flow stays on the phone screen.
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }

    @Test
    public void aWrongCodeIsToldAndStays() {
        OtpActivity otp = codeScreen();
        type(otp, R.id.edit_otp, "12345"); // the server's codes have four digits
        go(otp);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertFalse(otp.isFinishing());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void shortOrDifferingPasswordsAreRefused() {
        OtpActivity otp = codeScreen();
        type(otp, R.id.edit_otp, server.lastCode(PHONE));
        go(otp);
        ChangePasswordActivity change = next(otp, ChangePasswordActivity.class);
        // Five characters, one below the six the screen requires.
        type(change, R.id.edit_password, "abc12");
        type(change, R.id.edit_conf_password, "abc12");
        go(change);
        assertEquals("Password must be 6 character long", ShadowToast.getTextOfLatestToast());
        // Six characters with a one-letter mismatch, to reach the second check.
        type(change, R.id.edit_password, "abcdef");
        type(change, R.id.edit_conf_password, "abcdeg");
        go(change);
        assertEquals("Both passwords should be matching", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server, so the starting password is unchanged and no screen
        // follows.
        assertEquals("secret1", server.user(PHONE).get("password").getAsString());
        assertNull(shadowOf(change).getNextStartedActivity());
    }
}
