package in.alvolix.royaldrive.code.ui.BookAppoinment;

import java.io.Serializable;

/**
 * Asks for the slot counts of one date.
 */
public class PostSlot implements Serializable {
    private String date;

    public void setDate(String date) {
        this.date = date;
    }
}
