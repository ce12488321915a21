package conversation;

import app.ads.query.ChatMessageManager;

/*
 * Hands out the conversation container (the letter message hub) to screens that only know it by its
 * ConversationContainer type.
 */
public class ConversationManager {
    public static volatile ConversationManager instance;

    public final Object container;

    public ConversationManager() {
        container = ChatMessageManager.getInstance();
    }

    public static ConversationManager getInstance() {
        if (instance == null) {
            synchronized (ConversationManager.class) {
                if (instance == null) {
                    instance = new ConversationManager();
                }
            }
        }
        return instance;
    }
}
