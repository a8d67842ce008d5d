/*
 * Checks the feedback screen. send types text, taps submit and settles, and the tests then look at
 * what the stub server recorded, the last toast and whether the screen is finishing. Non-empty
 * text is sent once and closes the screen, while empty text is refused with a toast and the screen
 * stays open.
 */
package in.alvolix.royaldrive.code.ui.Feedback;

import in.alvolix.royaldrive.code.StubServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FeedbackTest extends StubServerTest {

    private Feedback send(String text) {
        Feedback a = Robolectric.buildActivity(Feedback.class).setup().get();
        a.feedbackEditText.setText(text);
        a.submit.performClick();
        settle();
        return a;
    }

    @Test
    public void feedbackIsSent() {
        Feedback a = send("Friendly staff");
        assertEquals(1, server.feedback().size());
        // Each recorded entry is read as a JSON object, and the typed text arrives under its
        // feedback key.
        assertEquals("Friendly staff", server.feedback().get(0).get("feedback").getAsString());
        assertEquals("Feedback sent!", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        Feedback a = send("");
        assertEquals("Please type feed back...", ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedback().isEmpty());
        assertFalse(a.isFinishing());
    }
}
