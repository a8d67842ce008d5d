/*
 * Read-only answer to a booking; the status string is its only field.
 */
package in.alvolix.royaldrive.code.ui.BookAppoinment;

public class BookingResponse {
    private String status;

    public String getStatus() {
        return status;
    }
}
