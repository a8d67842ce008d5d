/*
 * Write-only feedback request with a date, the feedback text, a name and a number; each setter
 * fills one string field.
 */
package in.alvolix.royaldrive.code.ui.Feedback;

public class FeedbackText {
    private String date;
    private String feedback;
    private String name;
    private String number;

    public void setDate(String date) {
        this.date = date;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
