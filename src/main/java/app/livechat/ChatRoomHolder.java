package app.livechat;

/**
 * Holds the live chat fragment whose game container it watches, for the listeners it hands out.
 */
public class ChatRoomHolder {
    public final AbstractLiveChatFragment outer;

    public ChatRoomHolder(AbstractLiveChatFragment outer) {
        this.outer = outer;
    }
}
