package in.alvolix.royaldrive.code.model;

/**
 * A message sent to a chat room; sendby "1" marks the user, "0" the admin.
 */
public class ChatSend {
    private String chatroom;
    private String message;
    private String sendby;

    public ChatSend(String chatroom, String message, String sendby) {
        this.chatroom = chatroom;
        this.message = message;
        this.sendby = sendby;
    }
}
