/*
 * Gson wrapper for rooms under the key "chatrooms"; the getter returns null when that key is
 * absent.
 */
package in.alvolix.royaldrive.code.model;

import java.util.List;

public class ChatRooms {
    private List<ChatRoom> chatrooms;

    public List<ChatRoom> getChatRooms() {
        return chatrooms;
    }
}
