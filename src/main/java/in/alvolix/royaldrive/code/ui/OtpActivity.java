/*
 * Verifies a one-time code the user types. It reads the phone, the user JSON and a navigation flag
 * from the launching intent, then posts the user's id and the trimmed code to verifyOtp. A status
 * containing "success" either forwards phone and user to ChangePasswordActivity or just closes the
 * screen. Any other reply shows the server's message or a wrong-code notice, and a network failure
 * shows a generic error.
 */
package in.alvolix.royaldrive.code.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.ForgotResponse;
import in.alvolix.royaldrive.code.model.OtpResponse;
import in.alvolix.royaldrive.code.utils.APIService;
import in.alvolix.royaldrive.code.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checks the code sent to "phone" for the user in "user" (a ForgotResponse as JSON). With
 * "shouldNaviageteToPasswordUpdate" it goes on to ChangePasswordActivity.
 */
public class OtpActivity extends BaseActivity {
    private String phone;
    private String user;
    private boolean toPasswordUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        setTitle(R.string.verify_otp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        phone = getIntent().getStringExtra("phone");
        user = getIntent().getStringExtra("user");
        // Defaults to false when the extra is absent, so a successful check then only closes this
        // screen.
        toPasswordUpdate = getIntent().getBooleanExtra("shouldNaviageteToPasswordUpdate", false);
        findViewById(R.id.button_continue).setOnClickListener(v -> verify());
    }

    private void verify() {
        String code = ((EditText) findViewById(R.id.edit_otp)).getText().toString().trim();
        // Blank or whitespace-only input is rejected here, before any request is built.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, R.string.msg_enter_otp, Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject body = new JsonObject();
        // Only the id of the ForgotResponse parsed from the user JSON is sent, as "uid", next to
        // the code as "otp".
        body.addProperty("uid", new Gson().fromJson(user, ForgotResponse.class).getId());
        body.addProperty("otp", code);
        NetworkUtils.getRetrofit().create(APIService.class).verifyOtp(body).enqueue(new Callback<OtpResponse>() {
            @Override
            public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                OtpResponse otpResponse = response.body();
                // Matching is case-insensitive and by substring, so both "Success" and "OTP
                // verified successfully" count as a pass.
                if (response.isSuccessful() && otpResponse != null && otpResponse.getStatus() != null
                        && otpResponse.getStatus().toLowerCase().contains("success")) {
                    if (toPasswordUpdate) {
                        Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("user", user);
                        startActivity(intent);
                    }
                    // finish runs after startActivity, so Back from the password screen does not
                    // return to this screen.
                    finish();
                } else {
                    // The server's msg is preferred when present; otherwise the local wrong-code
                    // string is shown, which also covers an HTTP error with no parsed body.
                    Toast.makeText(getActivity(), otpResponse != null && otpResponse.getMsg() != null
                            ? otpResponse.getMsg() : getString(R.string.msg_wrong_otp), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OtpResponse> call, Throwable t) {
                Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
