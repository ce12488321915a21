package app.main;

/**
 * Posted by the room's heartbeat every tenth tick while playing or recording: queues the
 * heartbeat report on the activity's main handler, where closing the room cancels it.
 */
public class CancelClickListener2 implements Runnable {
    public final LiveRoomActivity activity;

    public CancelClickListener2(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mainHandler.post(activity.heartbeatTask);
    }
}
