/*
 * Chat room entry with email, phone and room id, filled by Gson from keys of the same names; there
 * are no setters.
 */
package in.alvolix.royaldrive.code.model;

public class ChatRoom {
    private String email;
    private String phone;
    private String chatroom;

    public String getChatroom() {
        return chatroom;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
