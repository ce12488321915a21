package app.live.ui3;

import app.core.MainApplication;
import app.core2.StringTable;
import app.live.callback2.GiftConfig;
import app.main.MainActivity;
import app.session.LiveApi;
import app.util.SessionTracker;

import java.util.Objects;

/**
 * Sends the room info of the given event through {@link LiveApi} and logs the
 * event's level as a milestone in the {@link SessionTracker}.
 */
public class RemoveEventRunnable implements Runnable {
    public final MainActivity owner;
    public final GiftConfig event;

    public RemoveEventRunnable(MainActivity owner, GiftConfig event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        LiveApi.updateRoomInfo(event.level, event.startTime, event.duration,
                event.endTime, "", null);
        StringTable table = StringTable.getInstance();
        int level = event.level;
        Objects.requireNonNull(table);
        SessionTracker.getInstance(MainApplication.instance.getApplicationContext())
                .logMilestone(event.level);
    }
}
