package app.chat3;

/** Remembers whether the chat-box reminder has been counted since the session list was loaded. */
public class UnreadTracker {
    /** Null until the reminder has been counted once. */
    public Boolean active;

    public boolean isActive() {
        return Boolean.TRUE.equals(active);
    }

    /** A screen that refreshes when the unread counts change. */
    public interface Callback2 {
        void onRefresh();

        void onItemRangeRemoved(int positionStart, int itemCount);

        void onResume();

        void onHide();
    }
}
