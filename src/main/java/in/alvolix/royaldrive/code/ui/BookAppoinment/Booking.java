/*
 * Write-only booking request holding a date, a name, a number and the chosen slotid; all four are
 * strings and stay null until set.
 */
package in.alvolix.royaldrive.code.ui.BookAppoinment;

public class Booking {
    private String date;
    private String name;
    private String number;
    private String slotid;

    public void setDate(String date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSlotid(String slotid) {
        this.slotid = slotid;
    }
}
