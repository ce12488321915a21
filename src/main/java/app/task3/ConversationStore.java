package app.task3;

/**
 * A named unit of work for a task queue. getBaseUrl runs it once and gives the delay in
 * nanoseconds before it is to run again, or -1 when it is done.
 */
public abstract class ConversationStore {
    public final String name;
    public final boolean cancelable;

    public ConversationStore(String name, boolean cancelable) {
        this.name = name;
        this.cancelable = cancelable;
    }

    public abstract long getBaseUrl();

    @Override
    public String toString() {
        return name;
    }
}
