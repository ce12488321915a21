package app.chat3;

import java.util.Collections;

/** Drops the group session of a group that is gone, so the unread badge no longer counts it. */
public class UnreadBadgeUpdater implements Runnable {
    public final SessionListManager manager;
    public final String ownerId;

    public UnreadBadgeUpdater(SessionListManager manager, String ownerId) {
        this.manager = manager;
        this.ownerId = ownerId;
    }

    @Override
    public void run() {
        manager.deleteSessions(SessionListManager.TYPE_GROUP, Collections.singletonList(ownerId));
    }
}
