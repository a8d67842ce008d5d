/*
 * Lets a user set a new password and then signs them in. onCreate reads the phone number, and a
 * ForgotResponse given as a JSON string, from the intent extras, then wires the continue button to
 * validateData. validateData checks both fields, builds a UserRequest with the phone, password and
 * user id, and sends it through Retrofit while a progress dialog shows. A successful reply whose
 * body lacks "failed" stores the user id, logs in and opens MainActivity as a fresh task; any
 * other outcome shows a generic error toast.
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
import in.alvolix.royaldrive.code.utils.AccountUtils;
import in.alvolix.royaldrive.code.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity {
    /**
     * Both are set only from the intent extras in onCreate.
     */
    private String mPhone;
    private ForgotResponse mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        setTitle("Change Password");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPhone = bundle.getString("phone");
            // Gson rebuilds the user from a JSON string; a missing "user" key gives a null string,
            // and fromJson then returns null.
            mUser = new Gson().fromJson(bundle.getString("user"), ForgotResponse.class);
        }
        findViewById(R.id.button_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateData();
            }
        });
    }

    private void validateData() {
        EditText passwordEditText = findViewById(R.id.edit_password);
        EditText confirmEditText = findViewById(R.id.edit_conf_password);
        String password = passwordEditText.getText().toString();
        String confirmation = confirmEditText.getText().toString();
        // This check runs first, so password is never empty below. "Please enter the password" then
        // only appears when the confirmation is empty.
        if(password.length()<6){
            Toast.makeText(ChangePasswordActivity.this, "Password must be 6 character long", Toast.LENGTH_SHORT).show();
            return;
        }

        // With "secret1" and "secret2" the equality check fails and a toast asks for matching
        // passwords; "secret1" with an empty confirmation reaches the else branch.
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmation)) {
            if(!TextUtils.equals(password, confirmation)){
                Toast.makeText(ChangePasswordActivity.this, "Both passwords should be matching", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(ChangePasswordActivity.this, "Please enter the password", Toast.LENGTH_SHORT).show();
            return;
        }

        final UserRequest user = new UserRequest();
        user.setPhonenumber(mPhone);
        user.setPassword(password);
        user.setUserid(mUser.getId());

        // The dialog is shown before the call and dismissed first in both callbacks, so every
        // outcome closes it.
        final ProgressDialog progressDialog = new ProgressDialog(this);

        progressDialog.setMessage("Processing...");
        progressDialog.show();

        APIService apiService = NetworkUtils.getRetrofit().create(APIService.class);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so they can show toasts and start activities directly.
        apiService.updatePassword(user)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        progressDialog.dismiss();
                        try {
                            if (response.isSuccessful()) {
                                // The body is read as text, and a success code whose body contains
                                // "failed" anywhere counts as failure; string() can throw
                                // IOException, caught below.
                                String body = response.body().string();
                                if (!body.contains("failed")) {
                                    // The user id is stored before navigateHome logs in.
                                    AccountUtils.setUserId(getActivity(), mUser.getId());
                                    Toast.makeText(ChangePasswordActivity.this, "Password successfully updated.", Toast.LENGTH_SHORT).show();
                                    navigateHome();
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressDialog.dismiss();
                        t.printStackTrace();
                        Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void navigateHome() {
        AccountUtils.login(this);

        Intent intent = new Intent(ChangePasswordActivity.this, MainActivity.class);
        // CLEAR_TASK with NEW_TASK discards the existing back stack, so Back from MainActivity
        // cannot return here; finish also closes this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
