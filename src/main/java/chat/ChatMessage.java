package chat;

/**
 * A chat message between two users: who sent it, to whom, and its text.
 */
public class ChatMessage {
    public String fromUid;
    public String toUid;
    public String content;

    public ChatMessage(String fromUid, String toUid, String content) {
        this.fromUid = fromUid;
        this.toUid = toUid;
        this.content = content;
    }
}
