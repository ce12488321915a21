/*
 * When run, sets the room activity's level to 2 through LiveRoomActivity.setLevel, then exits the
 * room with code 6 if its player controller exists and is recording.
 */
package app.main;

public class DelayedCallTask implements Runnable {

    public final LiveRoomActivity.RecordBridge host;

    public DelayedCallTask(LiveRoomActivity.RecordBridge host) {
        this.host = host;
    }

    @Override
    public void run() {
        LiveRoomActivity.setLevel(host.activity, 2);
        if (host.activity.playerController != null && host.activity.playerController.isRecording()) {
            host.activity.exitRoom(6, false, 0, false);
        }
    }
}
