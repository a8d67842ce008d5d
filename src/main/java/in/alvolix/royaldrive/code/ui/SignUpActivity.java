/*
 * Collects the sign-up form into a UserRequest and posts it to createNewUser when the button is
 * pressed. Every text field is trimmed, and the country code comes from the picker. For a parsed
 * reply, the server's msg is always shown, and the screen closes only when the status contains
 * "success", ignoring case. HTTP errors, an empty body and network failures all produce the same
 * generic error.
 */
package in.alvolix.royaldrive.code.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.SignupResponse;
import in.alvolix.royaldrive.code.model.UserRequest;
import in.alvolix.royaldrive.code.utils.APIService;
import in.alvolix.royaldrive.code.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers a new user (v1/newuser) and shows the server's answer; a success closes the screen.
 */
public class SignUpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        setTitle(R.string.sign_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.bt_signup).setOnClickListener(v -> signUp());
    }

    /**
     * Reads a field by view id; the id must belong to an EditText or the cast fails.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void signUp() {
        // No field is checked locally, so empty values reach the server as empty strings and
        // validation rests on its reply.
        UserRequest request = new UserRequest();
        request.setFirst_name(text(R.id.et_first_name));
        request.setLast_name(text(R.id.et_last_name));
        request.setEmail(text(R.id.et_email));
        request.setPhonenumber(text(R.id.et_signup_phone));
        // The code is sent with its leading plus sign, as the picker's WithPlus getter returns it.
        request.setCntr_code(((CountryCodePicker) findViewById(R.id.ccp)).getSelectedCountryCodeWithPlus());
        request.setPassword(text(R.id.et_signup_password));
        NetworkUtils.getRetrofit().create(APIService.class).createNewUser(request).enqueue(new Callback<SignupResponse>() {
            @Override
            public void onResponse(Call<SignupResponse> call, Response<SignupResponse> response) {
                SignupResponse body = response.body();
                if (!response.isSuccessful() || body == null) {
                    Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(getActivity(), body.getMsg(), Toast.LENGTH_LONG).show();
                // A failure status leaves the form filled in, so the user can correct it and press
                // again.
                if (body.getStatus() != null && body.getStatus().toLowerCase().contains("success")) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<SignupResponse> call, Throwable t) {
                Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
