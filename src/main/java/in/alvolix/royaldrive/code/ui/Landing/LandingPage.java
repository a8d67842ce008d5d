/*
 * Runs the phone login screen. It pre-fills the device's own number when the phone and SMS
 * permissions allow it, checks the entered number and the privacy consent, and asks the server to
 * send an OTP. On success it opens an OtpDialog for the returned user and listens for the SMS
 * through the SMS Retriever API, typing any code it receives into that dialog. The SMS receiver is
 * registered on the application context for each successful request, replaced by the next request
 * and unregistered in onDestroy. Skip, sign-up and the policy link each open another screen.
 */
package in.alvolix.royaldrive.code.ui.Landing;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.OtpResponse;
import in.alvolix.royaldrive.code.model.SellCarModels.OtpRequest;
import in.alvolix.royaldrive.code.model.User;
import in.alvolix.royaldrive.code.ui.Dialog.OtpDialog;
import in.alvolix.royaldrive.code.ui.MainActivity;
import in.alvolix.royaldrive.code.ui.SignUpActivity;
import in.alvolix.royaldrive.code.ui.WebViewActivity;
import in.alvolix.royaldrive.code.utils.APIService;
import in.alvolix.royaldrive.code.utils.NetworkUtils;
import in.alvolix.royaldrive.code.utils.OTPUtils.GetOtpInterface;
import in.alvolix.royaldrive.code.utils.OTPUtils.MySMSBroadCastReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LandingPage extends AppCompatActivity implements GetOtpInterface {


    /**
     * Supplies both the selected country name, used when trimming the pre-filled number, and the
     * dialling code with a plus sign, used in validation and in the request.
     */
    CountryCodePicker ccp;
    TextView skip,tv_privacy_policy;
    Button signup, login;
    EditText et_phone;
    CheckBox cb_privacy_policy;

    /**
     * Holds the most recent dialog; onOtpReceived writes the code into it.
     */
    OtpDialog otpDialog;
    /**
     * Kept so that the same instance can be unregistered when a new request is made and when the
     * screen is destroyed.
     */
    MySMSBroadCastReceiver mySMSBroadCastReceiver;
    String otp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the Facebook SDK and logs an app activation event before the layout is set.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        setContentView(R.layout.activity_landing_page);

        cb_privacy_policy = findViewById(R.id.cb);
        tv_privacy_policy = findViewById(R.id.tv_privacy_policy);
        skip = findViewById(R.id.skip);
        login = findViewById(R.id.bt_login_lan);
        signup = findViewById(R.id.bt_signup_lan);
        et_phone = findViewById(R.id.et_phone);
        ccp = findViewById(R.id.ccp);

        // All three permissions must already be granted before getLine1Number is read; otherwise
        // they are requested and the field is filled later in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tMgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
            String number = tMgr.getLine1Number();
            // For India, a 12-digit number is taken to start with the 2-digit country code. For
            // example, 919876543210 becomes 9876543210, which passes the 10-digit check at login.
            // A null number skips the trim and leaves the field empty.
            if (number != null && ccp.getSelectedCountryName().toLowerCase().contains("india") && number.length() == 12) {
                number = number.substring(2);
            }
            et_phone.setText(number);

        } else {
            requestPermission();
        }


        skip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                // Skip finishes this screen so that Back does not return here. Sign-up below does
                // not finish it, so Back from registration comes back to this screen.
                finish();
            }
        });
        signup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SignUpActivity.class);
                startActivity(intent);

            }
        });

        tv_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LandingPage.this, WebViewActivity.class);
                intent.putExtra("url", "https://dealer.example/app-privacy-policy");
                startActivity(intent);
            }
        });


        login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Read once and made final so that the response callback stores exactly the number
                // that was sent.
                final String phone = et_phone.getText().toString();

//                Validations
                if (ccp.getSelectedCountryCodeWithPlus().equals("+91")) {
                    if (et_phone.getText().length() != 10) {
                        Toast.makeText(LandingPage.this, "Please enter a valid mobile number", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    if (et_phone.getText().length() < 5) {
                        Toast.makeText(LandingPage.this, "Please enter a valid mobile number", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Consent is checked only after the number passes, so a bad number is reported
                // first.
                if (!cb_privacy_policy.isChecked()) {
                    Toast.makeText(LandingPage.this, "Please check the box to agree with our privacy policy.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Dismissed in both onResponse and onFailure, so it never outlives the request.
                final ProgressDialog progressDialog = new ProgressDialog(LandingPage.this);
                progressDialog.setMessage("Logging in...");
                progressDialog.show();

                OtpRequest request = new OtpRequest();
                request.setCntr_code(ccp.getSelectedCountryCodeWithPlus());
                request.setP_number(phone);

                APIService apiService = NetworkUtils.getRetrofit().create(APIService.class);
                Call<OtpResponse> call = apiService.getOtp(request);
                call.enqueue(new Callback<OtpResponse>() {
                    @Override
                    public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            OtpResponse otpResponse = response.body();
                            if (otpResponse != null) {
                                // The match is case-insensitive and partial, so "Success" or "OTP
                                // success" both open the dialog.
                                if (otpResponse.getStatus().toLowerCase().contains("success")) {

                                    // The receiver is set up before the dialog is created. A code
                                    // that arrives before otpDialog is assigned is dropped by
                                    // onOtpReceived.
                                    callReceiver();
                                    User user = new User();
                                    user.setId(otpResponse.getData().getUid());
                                    user.setPhone(phone);
                                    user.setEmail(otpResponse.getData().getEmail());
                                    user.setNewUser(otpResponse.getData().getUsername());
                                    user.setFirst_name(otpResponse.getData().getFirst_name());
                                    user.setLast_name(otpResponse.getData().getLast_name());

//                                  otp verification is done at our side for every country.
                                    otpDialog = new OtpDialog(LandingPage.this, otpResponse.getData().getUid(), user);
                                    otpDialog.show();

                                }
                                // The server's message is shown whether or not the status matched,
                                // so a rejected request still explains itself.
                                if (otpResponse.getMsg() != null)
                                    Toast.makeText(LandingPage.this, otpResponse.getMsg(), Toast.LENGTH_LONG).show();
                            } else
                                Toast.makeText(LandingPage.this, getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();

                        } else {
                            // A 404 is reported as an unknown user; every other error status gets
                            // the generic message.
                            if (response.code() == 404)
                                Toast.makeText(LandingPage.this, getString(R.string.msg_user_notfound), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(LandingPage.this, getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onFailure(Call<OtpResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        // Covers connection failures and replies that cannot be parsed. The stack
                        // trace is logged before the generic toast.
                        t.printStackTrace();
                        Toast.makeText(LandingPage.this, getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    private void requestPermission() {
        // Runtime permissions exist only from Android M onward. The request code 100 is the one
        // onRequestPermissionsResult checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE}, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 100) {
            TelephonyManager tMgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
            // Whether to leave early is decided from the current permission state, not from
            // grantResults.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // Any exception from reading the number, such as a SecurityException, is logged and
            // the field is left as it was.
            try {
                if (tMgr != null && tMgr.getLine1Number() != null) {
                    String number = tMgr.getLine1Number();
                    // For India, 12 digits lose the 2-digit country code and 13 lose 3. For
                    // example, +919876543210 (13 characters) becomes 9876543210.
                    if (ccp.getSelectedCountryName().toLowerCase().contains("india") && number.length() == 12)
                        number = number.substring(2);
                    else if (ccp.getSelectedCountryName().toLowerCase().contains("india") && number.length() == 13)
                        number = number.substring(3);
                    et_phone.setText(number);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void callReceiver(){
        // a receiver from an earlier login request is let go before the new one is registered
        if (mySMSBroadCastReceiver != null)
            getApplicationContext().unregisterReceiver(mySMSBroadCastReceiver);
        // Each request gets a fresh receiver that reports back to this activity through
        // GetOtpInterface.
        mySMSBroadCastReceiver = new MySMSBroadCastReceiver();

        mySMSBroadCastReceiver.setOnOtpListeners(this);

        //  here i register my broadcast
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        // It is registered on the application context, so both unregister calls also use the
        // application context.
        getApplicationContext().registerReceiver(mySMSBroadCastReceiver, intentFilter);

        // get an instance of SmsRetrieverClient, used to start listening for a matching SMS message
        SmsRetriever.getClient(this).startSmsRetriever();
        // The listeners on the returned task take no action; the code itself arrives through the
        // broadcast receiver.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        // Listen for success/failure of the start Task.
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Successfully started retriever, expect broadcast intent
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failed to start retriever
            }
        });
    }


    @Override
    public void onOtpReceived(String otp) {
        // If no dialog exists yet, or it has no input field, the code is ignored and the user must
        // type it in.
        if (otpDialog != null) {
            if (otpDialog.et_otp != null)
                otpDialog.et_otp.setText(otp);
        }
    }

    @Override
    public void onOtpTimeout() {

    }

    @Override
    protected void onDestroy() {
        // The receiver is registered on the application context and holds this activity as its
        // listener. Unregistering here stops it from outliving the screen.
        if (mySMSBroadCastReceiver != null)
            getApplicationContext().unregisterReceiver(mySMSBroadCastReceiver);
        super.onDestroy();
    }



}
