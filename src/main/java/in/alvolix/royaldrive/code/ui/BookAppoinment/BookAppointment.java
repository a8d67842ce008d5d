/*
 * Collects a name, email, phone, date and time slot and sends them as one booking request. The
 * date comes from a picker that writes dateString and the date label. The time comes from
 * SlotDialog, which receives the chosen date and hands the picked slot back through
 * onFragmentInteraction into selectedSlot. Picking a date again clears the slot, so a slot belongs
 * to the date shown. The book button validates the fields, builds a Booking and posts it with
 * bookSlot, which closes the screen on any successful HTTP response.
 */
package in.alvolix.royaldrive.code.ui.BookAppoinment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.utils.APIService;
import in.alvolix.royaldrive.code.utils.HideKeyboard;
import in.alvolix.royaldrive.code.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookAppointment extends AppCompatActivity implements SlotDialog.OnFragmentInteractionListener {

    RecyclerView recyclerView;
    SlotAdapter slotAdapter;
    List<SingleSlot> singleSlots = new ArrayList<>();
    /**
     * Set only by onFragmentInteraction and cleared when the date label is tapped; the book button
     * refuses to submit while it is null.
     */
    private SingleSlot selectedSlot;
    EditText name, email, phone;
    TextView time;
    Button book;
    /**
     * Built in selectDate as year-month-day with no zero padding. It is null until a date is
     * chosen, and is then sent both to SlotDialog and inside the Booking.
     */
    String dateString;
    TextView date;
    /**
     * Needs word characters, dashes or pluses before the @. The address must end in a dot and two
     * or more lowercase letters, so an upper-case ending fails.
     */
    String EMAIL_REGEX = "^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,})$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_appoinment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Book Appointment");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        HideKeyboard.hideKeyboard(this);
        name = findViewById(R.id.et_name_appointment);
        email = findViewById(R.id.et_email_appointment);
        phone = findViewById(R.id.et_phone_appointment);
        book = findViewById(R.id.bt_appoint_book);
        time = findViewById(R.id.tv_appoint_time);
        date = findViewById(R.id.tv_appoint_date);
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dateString may still be null here if no date was picked; it is passed as is to
                // the dialog, which loads slots for it.
                PostSlot slot = new PostSlot();
                slot.setDate(dateString);
                SlotDialog.newInstance(slot).show(getSupportFragmentManager(), "Features");
            }
        });
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is asynchronous, so the next two lines run before the user chooses.
                // The slot is cleared even if the picker is then cancelled, while dateString keeps
                // its old value.
                selectDate();
                time.setText("Select Time");
                selectedSlot = null;
            }
        });
        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nameString = name.getText().toString();
                String phoneString = phone.getText().toString();
                String emailString = email.getText().toString();
                // Email is absent from this check, but an empty email fails the regex below, so it
                // is still required. A slot without a picked date is not booked.
                if (!nameString.isEmpty() && !phoneString.isEmpty() && selectedSlot != null && dateString != null) {
                    // The phone must be exactly ten characters and its content is not checked for
                    // digits; a number typed with a country prefix is longer and is refused.
                    if (emailString.matches(EMAIL_REGEX) && phoneString.length() == 10) {
                        Booking booking = new Booking();
                        booking.setDate(dateString);
                        booking.setName(nameString);
                        booking.setNumber(phoneString);
                        // The slot id is its 1-based position among SlotDialog's five time ranges,
                        // not its row in the shown list.
                        booking.setSlotid(selectedSlot.getId());
                        bookSlot(booking);
                    } else {
                        Toast.makeText(BookAppointment.this, "Enter valid email and phone", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(BookAppointment.this, "Enter all fields!..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void bookSlot(Booking booking) {
        APIService apiService = NetworkUtils.getRetrofit().create(APIService.class);
        Call<BookingResponse> call = apiService.BookSlot(booking);
        call.enqueue(new Callback<BookingResponse>() {
            @Override
            public void onResponse(Call<BookingResponse> call, Response<BookingResponse> response) {
                if (response.isSuccessful()) {
                    // The success toast shows only when the status equals "succes" ignoring case.
                    // Any other status still reaches finish and closes the screen, with no
                    // message.
                    if (response.body().getStatus().equalsIgnoreCase("succes")) {
                        Toast.makeText(BookAppointment.this, "Your Slot booked Successfully!", Toast.LENGTH_LONG).show();
                    }
                    finish();
                } else {
                    // On an HTTP error or a network failure the screen stays open with the form
                    // filled, so book can be tapped again.
                    Toast.makeText(BookAppointment.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BookingResponse> call, Throwable t) {
                Toast.makeText(BookAppointment.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, not only home.
        return true;
    }

    public void selectDate() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is 0-based, hence the +1: monthOfYear 0 and dayOfMonth 7 give
                // year-1-7.
                dateString = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                date.setText(dateString);
            }
        }, year, month, day);
        // A minimum of now minus one second keeps today selectable while blocking every earlier
        // day.
        datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePicker.show();
        // The dialog's buttons exist only after show(), so this recolouring must follow it.
        datePicker.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
        datePicker.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
    }

    @Override
    public void onFragmentInteraction(SingleSlot singleSlot) {
        // SlotDialog calls this only when its done button is pressed with a slot chosen.
        time.setText(singleSlot.getName());
        selectedSlot = singleSlot;
    }
}
