package app.live.ui3;

import app.main.LiveRoomActivity;

/**
 * Applies the current room session's muted state to the live room once the room response has
 * been handled; nothing happens once the activity is finishing.
 */
public class MutedStateTask implements Runnable {
    public final LiveRoomActivity activity;

    public MutedStateTask(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        ApiResponse session = activity.currentSession();
        if (session != null) {
            activity.setMuted(session.muted);
        }
    }
}
