package app.store;

/**
 * The chat message store: hands out the data access object that writes messages.
 */
public class MessageStore {
    public static volatile MessageStore instance;

    public final MessageDaoImpl dao = new MessageDaoImpl();

    public static MessageStore getInstance() {
        if (instance == null) {
            synchronized (MessageStore.class) {
                if (instance == null) {
                    instance = new MessageStore();
                }
            }
        }
        return instance;
    }
}
