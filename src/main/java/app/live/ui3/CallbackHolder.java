package app.live.ui3;

import app.main.LiveRoomActivity;

import app.record.RecordManager;

public class CallbackHolder implements RecordManager.Listener {

    public final LiveRoomActivity callback;
    public int retryCount;

    public CallbackHolder(LiveRoomActivity activity) {
        this.callback = activity;
        this.retryCount = 0;
    }
}
