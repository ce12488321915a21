package app.boost;

import android.app.Activity;

/** The live room behind the boost controller: its invites are shown only while the room is active. */
public class LiveRoomDelegate implements RoomDelegate {
    public final Activity activity;

    public LiveRoomDelegate(Activity activity) {
        this.activity = activity;
    }

    public boolean isActive() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
