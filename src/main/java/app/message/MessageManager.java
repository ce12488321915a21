package app.message;

/**
 * Whether the current user has used up the private messages a user without VIP may send; the chat
 * screen's limit presenter keeps it up to date.
 */
public class MessageManager {
    private static final MessageManager INSTANCE = new MessageManager();

    public volatile boolean limitReached;

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public boolean isLimitReached() {
        return limitReached;
    }

    public void setLimitReached(boolean limitReached) {
        this.limitReached = limitReached;
    }
}
