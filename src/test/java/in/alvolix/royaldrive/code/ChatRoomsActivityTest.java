/*
 * Drives the chat flow against the stub server: the rooms list loads two rooms, and clicking the
 * second one opens ChatActivity for room "2". The tests then check message alignment, and that
 * sending adds the message on the server and in the list and clears the input. They also check
 * that a blank message is neither sent nor warned about. Each helper runs settle after any step
 * that makes an HTTP call.
 */
package in.alvolix.royaldrive.code;

import android.content.Intent;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import in.alvolix.royaldrive.code.ui.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ChatRoomsActivityTest extends StubServerTest {

    private static ListView rows(android.app.Activity a) {
        ListView list = a.findViewById(R.id.list_view);
        // Robolectric lays out no rows on its own; populateItems creates them so that getChildAt
        // can reach each one.
        shadowOf(list).populateItems();
        return list;
    }

    private static TextView row(ListView list, int i) {
        return (TextView) list.getChildAt(i);
    }

    /** Opens room "2" from the list of rooms. */
    private ChatActivity openRoom() {
        ChatRoomsActivity rooms = Robolectric.buildActivity(ChatRoomsActivity.class).setup().get();
        // The room list is fetched over HTTP, so its rows exist only after settle has run the
        // callback.
        settle();
        ListView list = rows(rooms);
        assertEquals(2, list.getCount());
        TextView email = list.getChildAt(1).findViewById(android.R.id.text1);
        assertEquals("emily@example.co.uk", email.getText().toString());
        // Clicking position 1 should start ChatActivity; that intent is read back and used to
        // build the next activity, as a user's tap would.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent next = shadowOf(rooms).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        settle();
        return chat;
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_message)).setText(text);
        chat.findViewById(R.id.bt_send).performClick();
        settle();
    }

    private static int side(TextView row) {
        // Masking drops the vertical bits, so START or END still compares equal when combined with
        // a vertical gravity.
        return row.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
    }

    @Test
    public void roomsListedThenMessagesShownThenOneSent() {
        ChatActivity chat = openRoom();
        ListView list = rows(chat);
        assertEquals(2, list.getCount());
        assertEquals("Hello, we have received your enquiry about the Creta.", row(list, 0).getText().toString());
        // Incoming messages sit at START, and the user's own messages sit at END.
        assertEquals(Gravity.START, side(row(list, 0)));
        assertEquals(Gravity.END, side(row(list, 1)));

        send(chat, "Is it still under warranty?");
        // The server's count rising from 2 to 3 shows the message reached the API and was not only
        // added to the list.
        assertEquals(3, server.messages("2").size());
        list = rows(chat);
        assertEquals(3, list.getCount());
        assertEquals("Is it still under warranty?", row(list, 2).getText().toString());
        assertEquals(Gravity.END, side(row(list, 2)));
        assertEquals("", ((EditText) chat.findViewById(R.id.et_message)).getText().toString());
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        ChatActivity chat = openRoom();
        send(chat, "   ");
        // No toast at all: whitespace-only text is dropped silently.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.messages("2").size());
        assertEquals(2, rows(chat).getCount());
    }
}
