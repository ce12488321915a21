/*
 * Keeps the live-room activity it serves as a RecordManager listener, together with a retry
 * counter that starts at zero.
 */
package app.live.ui3;

import app.main.LiveRoomActivity;

import app.record.RecordManager;

public class CallbackHolder implements RecordManager.Listener {

    public final LiveRoomActivity activity;
    public int retryCount;

    public CallbackHolder(LiveRoomActivity activity) {
        this.activity = activity;
        this.retryCount = 0;
    }
}
