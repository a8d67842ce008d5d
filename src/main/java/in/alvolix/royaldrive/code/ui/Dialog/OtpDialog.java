/*
 * Holds a uid and a User for one verification. Verify sends the trimmed code with the uid. Only a
 * successful answer whose status contains "success" stores the user, marks the account as logged
 * in, closes the dialog and starts MainActivity in a fresh task, finishing the calling activity
 * when the context is one. Resend posts the user's phone and toasts whatever message comes back.
 * Back and outside touches cannot cancel the dialog, and it closes itself only after a successful
 * verify.
 */
package in.alvolix.royaldrive.code.ui.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.OtpResponse;
import in.alvolix.royaldrive.code.model.User;
import in.alvolix.royaldrive.code.ui.MainActivity;
import in.alvolix.royaldrive.code.utils.APIService;
import in.alvolix.royaldrive.code.utils.AccountUtils;
import in.alvolix.royaldrive.code.utils.NetworkUtils;
import in.alvolix.royaldrive.code.utils.UserManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks for the code sent to the user's phone. A right code signs the user in and opens the home
 * screen; a wrong one is said so and the dialog stays.
 */
public class OtpDialog extends Dialog {
    /**
     * Public, and null until onCreate inflates the layout.
     */
    public EditText et_otp;
    private final Context context;
    private final String uid;
    /**
     * Used twice: loginUser stores it on success, and resend reads its phone. It is not compared
     * with the data the server returns.
     */
    private final User user;

    public OtpDialog(Context context, String uid, User user) {
        super(context);
        this.context = context;
        this.uid = uid;
        this.user = user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_otp);
        // Back and outside touches do nothing, so the user must verify or the host must dismiss
        // the dialog.
        setCancelable(false);
        et_otp = findViewById(R.id.et_otp);
        findViewById(R.id.bt_verify_otp).setOnClickListener(v -> verify());
        findViewById(R.id.tv_resend_otp).setOnClickListener(v -> resend());
    }

    private void verify() {
        String code = et_otp.getText().toString().trim();
        // A blank entry is stopped here with a prompt, and no request is made.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(context, R.string.msg_enter_otp, Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("uid", uid);
        body.addProperty("otp", code);
        NetworkUtils.getRetrofit().create(APIService.class).verifyOtp(body).enqueue(new Callback<OtpResponse>() {
            @Override
            public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                OtpResponse otpResponse = response.body();
                // The check is a lowercase substring match, so "Success" and "otp_success" both
                // pass. A null status or an empty body falls to the error branch.
                if (response.isSuccessful() && otpResponse != null && otpResponse.getStatus() != null
                        && otpResponse.getStatus().toLowerCase().contains("success")) {
                    // The user is stored before the new task starts, so anything read at startup
                    // sees the signed-in state.
                    new UserManager(context).loginUser(user);
                    AccountUtils.login(context);
                    dismiss();
                    Intent intent = new Intent(context, MainActivity.class);
                    // CLEAR_TASK together with NEW_TASK drops every activity of the current task,
                    // so back cannot return to the screens behind it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // With a context that is not an Activity, only the new task is started.
                    if (context instanceof Activity) ((Activity) context).finish();
                } else {
                    // Shows the server's msg when there is one, else the wrong-code text. The
                    // dialog and its input stay, so the user can try again.
                    Toast.makeText(context, otpResponse != null && otpResponse.getMsg() != null
                            ? otpResponse.getMsg() : context.getString(R.string.msg_wrong_otp), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OtpResponse> call, Throwable t) {
                Toast.makeText(context, R.string.msg_generic_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void resend() {
        JsonObject body = new JsonObject();
        // The phone comes from the User passed in; if it is null, Gson's addProperty writes a JSON
        // null for "mobile".
        body.addProperty("mobile", user.getPhone());
        NetworkUtils.getRetrofit().create(APIService.class).resendOtp(body).enqueue(new Callback<OtpResponse>() {
            @Override
            public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                // The server's message is shown whether or not the resend worked, and the dialog
                // stays open either way.
                Toast.makeText(context, response.body() != null && response.body().getMsg() != null
                        ? response.body().getMsg() : context.getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<OtpResponse> call, Throwable t) {
                Toast.makeText(context, R.string.msg_generic_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
