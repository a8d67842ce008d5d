/*
 * Tests the landing page's sign-in by phone code, its skip button, privacy link and sign-up
 * against the stub server. Each test starts from a fresh page built in open() after SMS and phone
 * permissions are granted. login fills the form and settles, codeDialog expects the OtpDialog to
 * be showing, and assertSignedInHome checks the sign-in in UserManager and AccountUtils. Codes
 * come from server.lastCode, and a broadcast shaped like an SMS Retriever result checks that the
 * code is filled in automatically.
 */
package in.alvolix.royaldrive.code.ui.Landing;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.StubServerTest;
import in.alvolix.royaldrive.code.ui.Dialog.OtpDialog;
import in.alvolix.royaldrive.code.ui.MainActivity;
import in.alvolix.royaldrive.code.ui.SignUpActivity;
import in.alvolix.royaldrive.code.ui.WebViewActivity;
import in.alvolix.royaldrive.code.utils.AccountUtils;
import in.alvolix.royaldrive.code.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LandingPageTest extends StubServerTest {
    private static final String IN_PHONE = "9876543210";
    private Application app;
    private LandingPage page;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE);
        page = Robolectric.buildActivity(LandingPage.class).setup().get();
    }

    /**
     * Fills the phone, sets the privacy box, taps login and settles. The agree flag lets a test
     * reach the consent check.
     */
    private void login(String phone, boolean agree) {
        page.et_phone.setText(phone);
        page.cb_privacy_policy.setChecked(agree);
        page.login.performClick();
        settle();
    }

    private OtpDialog codeDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is an OtpDialog and is still showing.
        assertTrue(d instanceof OtpDialog && d.isShowing());
        return (OtpDialog) d;
    }

    /**
     * Returns the class name of the next activity the page started, or null when none was started,
     * so tests can assert that nothing started.
     */
    private String next() {
        Intent intent = shadowOf(page).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Checks the sign-in in one place: MainActivity started, the page finishing, UserManager
     * logged in with the given id, and AccountUtils logged in.
     */
    private void assertSignedInHome(String uid) {
        assertEquals(MainActivity.class.getName(), next());
        assertTrue(page.isFinishing());
        assertTrue(new UserManager(app).isLoggedIn());
        assertEquals(uid, new UserManager(app).getUser().getId());
        assertTrue(AccountUtils.isLoggedIn(app));
    }

    @Test
    public void indiaSignsInThroughTheCodeDialog() {
        login(IN_PHONE, true);
        OtpDialog dialog = codeDialog();
        // Only the dialog opens; no activity starts until the code is verified.
        assertNull(next());
        dialog.et_otp.setText(server.lastCode(IN_PHONE));
        dialog.findViewById(R.id.bt_verify_otp).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertSignedInHome("1");
        assertEquals(IN_PHONE, new UserManager(app).getUser().getPhone());
    }

    @Test
    public void anotherCountrySignsInThroughTheCodeDialogToo() {
        page.ccp.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // United Kingdom +44
        login("7700900123", true);
        OtpDialog dialog = codeDialog();
        assertNull(next());
        // No login is recorded before verification.
        assertFalse(new UserManager(app).isLoggedIn());
        dialog.et_otp.setText(server.lastCode("7700900123"));
        dialog.findViewById(R.id.bt_verify_otp).performClick();
        settle();
        // The UK number belongs to the stub server's user 2.
        assertSignedInHome("2");
    }

    @Test
    public void anSmsFillsTheCodeIn() {
        login(IN_PHONE, true);
        // Builds the broadcast the SMS Retriever API sends on success, with a message body that
        // contains the code.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your Royal Drive code is 4821");
        app.sendBroadcast(sms);
        // Runs the main looper so the broadcast reaches its receiver before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4821", codeDialog().et_otp.getText().toString());
    }

    @Test
    public void aWrongCodeIsToldAndResendSendsANewOne() {
        login(IN_PHONE, true);
        OtpDialog dialog = codeDialog();
        dialog.et_otp.setText("12345"); // the server's codes have four digits
        dialog.findViewById(R.id.bt_verify_otp).performClick();
        settle();
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        // A wrong code keeps the dialog open, starts nothing and leaves the user signed out.
        assertTrue(dialog.isShowing());
        assertNull(next());
        assertFalse(AccountUtils.isLoggedIn(app));

        // Resend issues a new code. The test then enters server.lastCode, the latest code, so the
        // sign-in proves the resent code is accepted.
        dialog.findViewById(R.id.tv_resend_otp).performClick();
        settle();
        assertEquals("OTP resent", ShadowToast.getTextOfLatestToast());
        dialog.et_otp.setText(server.lastCode(IN_PHONE));
        dialog.findViewById(R.id.bt_verify_otp).performClick();
        settle();
        assertSignedInHome("1");
    }

    @Test
    public void badInputAndUnknownNumbersAreTold() {
        // Nine digits, refused as an invalid number.
        login("987654321", true);
        assertEquals("Please enter a valid mobile number", ShadowToast.getTextOfLatestToast());
        login(IN_PHONE, false);
        assertEquals("Please check the box to agree with our privacy policy.", ShadowToast.getTextOfLatestToast());
        // Neither refusal asked the server for a code.
        assertNull(server.lastCode(IN_PHONE));
        // A ten-digit number the server has no user for: a toast, no code dialog and no new
        // screen.
        login("9000000000", true);
        assertEquals(page.getString(R.string.msg_user_notfound), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof OtpDialog);
        assertNull(next());
    }

    @Test
    public void skipOpensHomeAsAGuest() {
        // Skipping opens home and finishes the page without recording a login.
        page.skip.performClick();
        assertEquals(MainActivity.class.getName(), next());
        assertTrue(page.isFinishing());
        assertFalse(AccountUtils.isLoggedIn(app));
    }

    @Test
    public void privacyLinkShowsThePolicyPage() {
        page.tv_privacy_policy.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        // The privacy link starts WebViewActivity, which is built from that Intent to read the
        // page it loaded.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        assertEquals("https://dealer.example/app-privacy-policy", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void signUpShowsTheServersAnswer() {
        page.signup.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        ((EditText) signUp.findViewById(R.id.et_first_name)).setText("Ravi");
        ((EditText) signUp.findViewById(R.id.et_last_name)).setText("Shah");
        ((EditText) signUp.findViewById(R.id.et_email)).setText("ravi@example.com");
        ((EditText) signUp.findViewById(R.id.et_signup_phone)).setText(IN_PHONE);
        ((EditText) signUp.findViewById(R.id.et_signup_password)).setText("ravi123");
        signUp.findViewById(R.id.bt_signup).performClick();
        settle();
        // The India phone already belongs to a user, so the first attempt is refused with the
        // server's message and the screen stays open.
        assertEquals("User already exists", ShadowToast.getTextOfLatestToast());
        assertFalse(signUp.isFinishing());

        ((EditText) signUp.findViewById(R.id.et_signup_phone)).setText("9123456780");
        // Switches country before resubmitting. The server then stores the chosen dial code under
        // cntr_code, as the final assertion checks.
        signUp.findViewById(R.id.ccp).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // United Arab Emirates +971
        signUp.findViewById(R.id.bt_signup).performClick();
        settle();
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());
        assertTrue(signUp.isFinishing());
        assertNotNull(server.user("9123456780"));
        assertEquals("ravi@example.com", server.user("9123456780").get("email").getAsString());
        assertEquals("+971", server.user("9123456780").get("cntr_code").getAsString());
    }
}
