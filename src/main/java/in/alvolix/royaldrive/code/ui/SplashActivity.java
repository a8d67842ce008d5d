/*
 * Shows a splash animation for a fixed time while asking the server whether this build must be
 * updated, then opens the main or landing screen. The delayed runnable and the update callback
 * each set a flag, isGifFinished or isUpdateChecked. Whichever finishes second calls proceed, so
 * the next screen opens only when both are done. A failed check, an HTTP error or a missing status
 * still lets the app continue. Only a version mismatch under a status other than "1" keeps
 * isUpdateChecked false and shows the update dialog, which stops the splash from moving on.
 */
package in.alvolix.royaldrive.code.ui;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.onesignal.OneSignal;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.ForceUpdate;
import in.alvolix.royaldrive.code.ui.Landing.LandingPage;
import in.alvolix.royaldrive.code.utils.APIService;
import in.alvolix.royaldrive.code.utils.NetworkUtils;
import in.alvolix.royaldrive.code.utils.UserManager;

import io.realm.Realm;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds before the animation is swapped for the still image: 3000 is three
     * seconds.
     */
    private static int SPLASH_TIME_OUT = 3000;
    Context context;
    ImageView img_splash;
    GifImageView splashgif;
    UserManager userManager;
    /**
     * The two gates for proceed: the update callback sets isUpdateChecked and the timer sets
     * isGifFinished.
     */
    boolean isUpdateChecked = false, isGifFinished = false;
    /** Holds the timer, so that leaving the splash early takes it back. */
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        setContentView(R.layout.activity_new_splash);
        userManager = new UserManager(this);
        img_splash = findViewById(R.id.img_splash);
        splashgif = findViewById(R.id.splashgif);
        Realm.init(this);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                splashgif.setVisibility(View.GONE);
                img_splash.setVisibility(View.VISIBLE);
                isGifFinished = true;
                // If the update answer came first, the timer is the second gate and moves on
                // itself.
                if (isUpdateChecked)
                    proceed();
            }
        }, SPLASH_TIME_OUT);
        // The request starts right after the timer is posted, so the two finish in either order,
        // and each path checks the other's flag before calling proceed.
        forceUpdate();
    }

    public void forceUpdate() {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        APIService apiService = NetworkUtils.getRetrofit().create(APIService.class);
        Call<ForceUpdate> call = apiService.forceUpdate();
        call.enqueue(new Callback<ForceUpdate>() {
            @Override
            public void onResponse(Call<ForceUpdate> call, Response<ForceUpdate> response) {
                isUpdateChecked = true;
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    ForceUpdate res = response.body();
                    // A missing body, a missing android entry or status, or a status of "1" all
                    // count as no forced update.
                    if (res == null || res.getAndroid() == null || res.getAndroid().getStatus() == null || res.getAndroid().getStatus().equals("1")) {
                        if (isGifFinished) {
                            proceed();
                        }
                    } else {
                        String versionName = "";
                        try {
                            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            versionName = pInfo.versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        Log.v("VERSION", versionName);
                        // The installed versionName and the server's version are compared as exact
                        // strings, so any difference, not only an older build, shows the dialog.
                        if (!res.getAndroid().getVersion().equals(versionName)) {
                            // The check blocks: the timer must not route past it either.
                            isUpdateChecked = false;
                            showForceDialog();
                        } else if (isGifFinished) {
                            proceed();
                        }
                    }
                } else {
                    // A 404 and other HTTP errors differ only in the toast text; both continue as
                    // if the check had passed.
                    if (response.code() == 404)
                        Toast.makeText(context, context.getString(R.string.msg_user_notfound), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(context, context.getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                    if (isGifFinished)
                        proceed();
                }
            }

            @Override
            public void onFailure(Call<ForceUpdate> call, Throwable t) {
                isUpdateChecked = true;
                progressDialog.dismiss();
                t.printStackTrace();
                Toast.makeText(context, context.getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                if (isGifFinished)
                    proceed();
            }
        });
    }

    private void showForceDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("There's a new version available in the play store. Ready to update?")
                .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String appPackageName = getPackageName();
                        try {
                            // Tries the market scheme first. ActivityNotFoundException means no
                            // app handles it, so the https store page is opened in its place.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                }).show();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
    }

    @Override
    protected void onDestroy() {
        // Back before the timer ends leaves the app, so the timer must not open the next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void proceed() {
        // The login state from UserManager decides the destination: MainActivity when logged in,
        // otherwise LandingPage.
        if (userManager.isLoggedIn()) {
            startActivity(new Intent(getActivity(), MainActivity.class));
        } else {
            startActivity(new Intent(getActivity(), LandingPage.class));
        }
        // Removes the splash from the back stack, so pressing back on the next screen does not
        // return here.
        finish();
    }
}
