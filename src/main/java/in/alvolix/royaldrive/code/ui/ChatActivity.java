/*
 * Shows one chat room's messages and lets the user post to it. On start it reads the room id from
 * the intent and fetches the whole message list. Each accepted send clears the input and fetches
 * the list again, so the screen shows the server's copy rather than appending the new message
 * locally. The adapter holds the only copy of the messages, and every fetch clears and refills it.
 * A failure in either call only shows a generic toast.
 */
package in.alvolix.royaldrive.code.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.Chat;
import in.alvolix.royaldrive.code.model.ChatSend;
import in.alvolix.royaldrive.code.utils.APIService;
import in.alvolix.royaldrive.code.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The messages of the room in "chat_room_id", the admin's on the left and the user's on the
 * right, and a box to send one.
 */
public class ChatActivity extends BaseActivity {
    /**
     * Null when the intent lacks the extra; it is then passed on unchanged as the chatroom value
     * of both requests.
     */
    private String chatRoomId;
    private ChatAdapter adapter;
    private EditText message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Chat");

        chatRoomId = getIntent().getStringExtra("chat_room_id");
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(adapter = new ChatAdapter(this));
        message = findViewById(R.id.et_message);
        findViewById(R.id.bt_send).setOnClickListener(v -> send());
        fetchMessages();
    }

    /**
     * Posts {chatroom: id} and swaps the adapter's contents for the answer. A failed answer leaves
     * the old list on screen.
     */
    private void fetchMessages() {
        HashMap<String, String> body = new HashMap<>();
        body.put("chatroom", chatRoomId);
        NetworkUtils.getRetrofit().create(APIService.class).getChat(body).enqueue(new Callback<List<Chat>>() {
            @Override
            public void onResponse(Call<List<Chat>> call, Response<List<Chat>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Clearing first keeps the refresh after each send from listing messages
                    // twice.
                    adapter.clear();
                    adapter.addAll(response.body());
                } else {
                    Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<Chat>> call, Throwable t) {
                Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void send() {
        String text = message.getText().toString().trim();
        // Blank input sends nothing: "   " trims to "" and returns here without a request.
        if (text.isEmpty()) {
            return;
        }
        // The trimmed text is what gets sent, so leading and trailing spaces never reach the
        // server.
        NetworkUtils.getRetrofit().create(APIService.class).sendChat(new ChatSend(chatRoomId, text, "1"))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            // The input is cleared only once the server accepts the message, so a
                            // failed send keeps the text for another try.
                            message.setText("");
                            fetchMessages();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Uses the platform's single-line list row, whose root is a TextView; the cast in getView
     * depends on that.
     */
    private static class ChatAdapter extends ArrayAdapter<Chat> {

        ChatAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            Chat chat = getItem(position);
            view.setText(chat.getMessage());
            // Admin messages sit at the start edge and the user's at the end edge, which is left
            // and right in a left-to-right layout.
            view.setGravity(chat.isFromAdmin() ? Gravity.START : Gravity.END);
            return view;
        }
    }
}
