/*
 * Lets a user who has lost their password start a reset by entering a phone number. A non-empty
 * number is sent as a UserRequest to the forgot-password endpoint while a progress dialog blocks
 * the screen. If the reply's sendOtp value reads "true", ignoring case, OtpActivity is opened with
 * the number, a flag and the whole reply as JSON; any other reply or a network error only shows a
 * toast.
 */
package in.alvolix.royaldrive.code.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.ForgotResponse;
import in.alvolix.royaldrive.code.model.UserRequest;
import in.alvolix.royaldrive.code.utils.APIService;
import in.alvolix.royaldrive.code.utils.HideKeyboard;
import in.alvolix.royaldrive.code.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Called right after setContentView, so any soft keyboard is dismissed as the screen first
        // appears.
        HideKeyboard.hideKeyboard(this);
        setTitle("Forgot Password");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        findViewById(R.id.button_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The field is read at click time, so each press sends whatever is currently
                // typed; only emptiness is checked here, not the number's format.
                String phoneNo = ((EditText) findViewById(R.id.edit_phone)).getText().toString();
                if (TextUtils.isEmpty(phoneNo)) {
                    Toast.makeText(getActivity(), "Please enter the phone number", Toast.LENGTH_SHORT).show();
                    return;
                }

                validatePhoneNumber(phoneNo);



            }
        });
    }


    private void validatePhoneNumber(final String phoneNo) {

        // Dismissed in both onResponse and onFailure, so every outcome of the call closes it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Processing...");
        progressDialog.show();

        UserRequest userRequest = new UserRequest();
        userRequest.setPhonenumber(phoneNo);

        NetworkUtils.getRetrofit().create(APIService.class).forgotPassword(userRequest).enqueue(new Callback<ForgotResponse>() {
            @Override
            public void onResponse(Call<ForgotResponse> call, Response<ForgotResponse> response) {
                progressDialog.dismiss();
                // A 2xx reply with no body is treated like an error reply and gets the generic
                // message.
                if (response.isSuccessful() && response.body() != null) {
                    ForgotResponse user = response.body();
                    // This is a string comparison, so "TRUE" or "True" also leads to the OTP
                    // screen, while any other text, such as "false", counts as an unknown user.
                    if (user.getSendOtp().equalsIgnoreCase("true")) {
                        navigateToOtpScreen(user, phoneNo);
                    } else {
                        Toast.makeText(getActivity(), "User with this phone number does not exist. Please register as a new user.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ForgotResponse> call, Throwable t) {
                progressDialog.dismiss();
                t.printStackTrace();
                Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void navigateToOtpScreen(ForgotResponse user, String phoneNumber) {
        Intent intent = new Intent(this, OtpActivity.class);
        intent.putExtra("phone", phoneNumber);
        // Any screen that reads these extras must use the same key strings exactly as spelled
        // here.
        intent.putExtra("shouldNaviageteToPasswordUpdate", true);
        intent.putExtra("user", new Gson().toJson(user));
        // finish is not called, so this screen stays on the back stack beneath the OTP screen.
        startActivity(intent);
    }
}
