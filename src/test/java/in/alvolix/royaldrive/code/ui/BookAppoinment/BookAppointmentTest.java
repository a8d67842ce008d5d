/*
 * Tests the appointment booking screen against the stub server. A date is picked in the
 * DatePickerDialog, the time field opens a SlotDialog of slots loaded over HTTP, a row's check box
 * plus Done fills in the time, and Book sends the request. The cases are a successful booking
 * counted by the server for date 2099-1-15 and slot id "3", a blank field, a malformed email or
 * phone, and a slot load with no date picked. Helpers must run in the order start, openSlots,
 * pickRow.
 */
package in.alvolix.royaldrive.code.ui.BookAppoinment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.StubServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookAppointmentTest extends StubServerTest {
    /**
     * The date field's text for 15 January 2099, with month and day not zero-padded; the same
     * string keys the server's booking count.
     */
    private static final String DATE = "2099-1-15";

    private BookAppointment start(String name, String email, String phone) {
        BookAppointment a = Robolectric.buildActivity(BookAppointment.class).setup().get();
        a.name.setText(name);
        a.email.setText(email);
        a.phone.setText(phone);
        return a;
    }

    /** Picks 2099-01-15, opens the slot dialog and returns the offered slot list. */
    private RecyclerView openSlots(BookAppointment a) {
        a.date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 0 selects January.
        picker.updateDate(2099, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.time.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        RecyclerView list = slotDialog(a).getView().findViewById(R.id.dialog_list);
        // Measuring it and laying it out at 1000 by 2000 px lets the list bind its rows as
        // children that the test can click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static SlotDialog slotDialog(BookAppointment a) {
        // The dialog is looked up by the "Features" tag; this returns null once the dialog has
        // been dismissed.
        return (SlotDialog) a.getSupportFragmentManager().findFragmentByTag("Features");
    }

    private void pickRow(BookAppointment a, RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.brand_check_box).performClick();
        slotDialog(a).getView().findViewById(R.id.bt_dialog_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bookingOnAFreeSlotIsCountedAndTheFullSlotIsNotOffered() {
        BookAppointment a = start("Asha", "asha@example.com", "9847011111");
        RecyclerView list = openSlots(a);
        assertEquals(DATE, a.date.getText().toString());
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            offered.add(((TextView) list.getChildAt(i).findViewById(R.id.brand_check)).getText().toString());
            assertFalse(((CheckBox) list.getChildAt(i).findViewById(R.id.brand_check_box)).isChecked());
        }
        // Four slots are offered, and the full slot named in the test is absent; row 1 is the 2 PM
        // slot, which is booked below as id "3".
        assertEquals(Arrays.asList("10 AM - 11 AM", "2 PM - 3 PM", "3 PM - 4 PM", "4 PM - 5 PM"), offered);
        pickRow(a, list, 1);
        assertEquals("2 PM - 3 PM", a.time.getText().toString());
        a.book.performClick();
        settle();
        // One booking recorded for this date and slot id "3" shows that the request reached the
        // server.
        assertEquals(1, server.bookingCount(DATE, "3"));
        assertEquals("Your Slot booked Successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aFieldLeftEmptyIsNotBooked() {
        // An empty name with a valid email and phone isolates the empty-field check.
        BookAppointment a = start("", "asha@example.com", "9847011111");
        pickRow(a, openSlots(a), 1);
        a.book.performClick();
        settle();
        assertEquals("Enter all fields!..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.bookingCount(DATE, "3"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aBadEmailOrPhoneIsNotBooked() {
        BookAppointment a = start("Asha", "asha@example", "9847011111");
        pickRow(a, openSlots(a), 1);
        // No settle here: the assertion right after the click shows that this toast appears before
        // any HTTP call.
        a.book.performClick();
        assertEquals("Enter valid email and phone", ShadowToast.getTextOfLatestToast());
        // Clearing the toast means the next assertion passes only if the second press shows the
        // message again.
        ShadowToast.reset();
        a.email.setText("asha@example.com");
        // A nine-digit number, one digit short of the ten used elsewhere, is rejected as a phone.
        a.phone.setText("984701111");
        a.book.performClick();
        settle();
        assertEquals("Enter valid email and phone", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.bookingCount(DATE, "3"));
    }

    @Test
    public void aFailedSlotLoadIsToldAndClosesTheDialog() {
        BookAppointment a = start("Asha", "asha@example.com", "9847011111");
        a.time.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        assertEquals("No slots are available!..", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // The slot dialog has been dismissed after the failed load.
        assertNull(slotDialog(a));
        assertEquals("Select Time", a.time.getText().toString());

        // a slot that a dialog reports before any date was picked is not booked
        SingleSlot slot = new SingleSlot();
        slot.setId("3");
        slot.setName("2 PM - 3 PM");
        // Calls the dialog callback directly to fill in the time with no date set; Book must still
        // reject the form as incomplete.
        a.onFragmentInteraction(slot);
        a.book.performClick();
        settle();
        assertEquals("Enter all fields!..", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
