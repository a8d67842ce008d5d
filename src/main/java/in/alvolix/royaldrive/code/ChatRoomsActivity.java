/*
 * Shows the list of chat rooms loaded from the server and opens a chat screen for the room the
 * user taps. onCreate sets up the toolbar, binds the list to the adapter field and registers the
 * click handler. It then calls fetchData, which sends an asynchronous Retrofit request. Its
 * callback hides the progress view and appends the rooms, or shows a generic error toast. The
 * inner adapter draws each room as a two-line row with email above phone.
 */
package in.alvolix.royaldrive.code;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import in.alvolix.royaldrive.code.model.ChatRoom;
import in.alvolix.royaldrive.code.model.ChatRooms;
import in.alvolix.royaldrive.code.ui.BaseActivity;
import in.alvolix.royaldrive.code.ui.ChatActivity;
import in.alvolix.royaldrive.code.utils.APIService;
import in.alvolix.royaldrive.code.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatRoomsActivity extends BaseActivity {
    /**
     * Set in onCreate before fetchData runs; both the click listener and the network callback read
     * it, so it must exist before the request is enqueued.
     */
    private ChatRoomsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_rooms);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Chats");

        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(adapter = new ChatRoomsAdapter(this));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatRoom chatRoom = adapter.getItem(position);
                Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
                // Only the room id travels to the chat screen, as an Intent extra under the key
                // "chat_room_id".
                chatIntent.putExtra("chat_room_id", chatRoom.getChatroom());
                startActivity(chatIntent);
            }
        });

        // Called after the adapter is attached, so the callback always has a list to fill.
        fetchData();
    }

    private void fetchData() {
        final Callback<ChatRooms> callback = new Callback<ChatRooms>() {
            @Override
            public void onResponse(Call<ChatRooms> call, Response<ChatRooms> response) {
                // A non-2xx reply shows the error toast; a 2xx reply with a null body does
                // nothing, leaving the progress view up and the list empty.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The progress view is hidden only when a body arrives; on an HTTP error
                        // or a failure it stays visible behind the toast.
                        findViewById(R.id.view_progressbar).setVisibility(View.GONE);

                        if (response.body() != null && response.body().getChatRooms() != null) {
                            // addAll appends rather than replaces, so running fetchData a second
                            // time would list every room twice; ArrayAdapter refreshes the
                            // ListView itself after adding.
                            adapter.addAll(response.body().getChatRooms());
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ChatRooms> call, Throwable t) {
                // Reached for network errors and for bodies that cannot be converted into
                // ChatRooms.
                Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
            }
        };

        Call<ChatRooms> call = NetworkUtils
                .getRetrofit()
                .create(APIService.class)
                .getChatRooms();

        // Returns at once; on Android, Retrofit delivers the callback on the main thread, which is
        // why it may touch views and show toasts directly.
        call.enqueue(callback);
    }

    private class ChatRoomsAdapter extends ArrayAdapter<ChatRoom> {
        private LayoutInflater inflater;

        public ChatRoomsAdapter(Context context) {
            // The layout given to super is not used to build rows, because getView below inflates
            // its own view.
            super(context, android.R.layout.simple_list_item_2);
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Reuses a recycled row when the ListView offers one and inflates a new one only when
            // it does not.
            if (convertView == null) {
                convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            }

            TextView textview1 = convertView.findViewById(android.R.id.text1);
            TextView textview2 = convertView.findViewById(android.R.id.text2);
            ChatRoom room = getItem(position);
            textview1.setText(room.getEmail());
            textview2.setText(room.getPhone());
            return convertView;
        }
    }
}
