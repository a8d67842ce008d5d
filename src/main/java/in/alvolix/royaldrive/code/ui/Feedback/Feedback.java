/*
 * Lets the user type feedback and post it to the server. A non-empty entry is packed into a
 * FeedbackText dated today and sent asynchronously through Retrofit. Any successful HTTP status
 * closes the screen. An error status or a network failure only shows a toast and leaves the text
 * in place, so the user can try again.
 */
package in.alvolix.royaldrive.code.ui.Feedback;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.ui.BookAppoinment.BookingResponse;
import in.alvolix.royaldrive.code.utils.APIService;
import in.alvolix.royaldrive.code.utils.HideKeyboard;
import in.alvolix.royaldrive.code.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Feedback extends AppCompatActivity {
    EditText feedbackEditText;
    Button submit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Share your experience");
        setSupportActionBar(toolbar);
        HideKeyboard.hideKeyboard(this);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        feedbackEditText = findViewById(R.id.et_feedback);
        submit = findViewById(R.id.bt_submit_feedback);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feedback = feedbackEditText.getText().toString();
                // The text is not trimmed, so whitespace alone counts as feedback and gets sent;
                // only a truly empty field shows the prompt.
                if (!feedback.isEmpty()) {
                    FeedbackText feedbackText = new FeedbackText();
                    Date today = new Date();
                    // The pattern gives the local date as a zero-padded year-month-day string,
                    // using the device's default time zone.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    String formattedDate = df.format(today);
                    feedbackText.setDate(formattedDate);
                    feedbackText.setFeedback(feedback);
                    feedbackText.setName("");
                    feedbackText.setNumber("123");
                    sendFeedback(feedbackText);
                } else {
                    Toast.makeText(Feedback.this, "Please type feed back...", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    private void sendFeedback(FeedbackText feedbackText) {
        // A fresh service proxy is built on every submit. The reply is parsed as the same
        // BookingResponse type that bookings use.
        Retrofit retrofit = NetworkUtils.getRetrofit();
        APIService service = retrofit.create(APIService.class);
        Call<BookingResponse> call = service.postfeedbak(feedbackText);
        // enqueue runs the request off the main thread. Retrofit on Android delivers these
        // callbacks on the main thread, so toasts and finish() are allowed here.
        call.enqueue(new Callback<BookingResponse>() {
            @Override
            public void onResponse(Call<BookingResponse> call, Response<BookingResponse> response) {
                if (response.isSuccessful()) {
                    // The status is compared without regard to case. A mismatch only skips the
                    // toast: the screen still closes, because finish() runs for every successful
                    // HTTP status.
                    if (response.body().getStatus().equalsIgnoreCase("succes")) {
                        Toast.makeText(Feedback.this, "Feedback sent!", Toast.LENGTH_LONG).show();
                    }
                    finish();
                } else
                    Toast.makeText(Feedback.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<BookingResponse> call, Throwable t) {
                // Reached on connection errors or when the reply cannot be parsed. No request was
                // accepted, so the screen stays open.
                Toast.makeText(Feedback.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // As on the other screens, only the up arrow closes the activity, and every item is
        // reported as handled.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }


}
