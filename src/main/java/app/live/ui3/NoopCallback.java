/*
 * A result callback for a LiveRoomActivity whose onResult does nothing for any code or object.
 */
package app.live.ui3;

import app.main.LiveRoomActivity;
import app.media2.ResultCallback;

public class NoopCallback implements ResultCallback {
    public final LiveRoomActivity owner;

    public NoopCallback(LiveRoomActivity liveRoomActivity) {
        this.owner = liveRoomActivity;
    }

    // 空回调，不执行任何操作
    @Override
    public void onResult(int i, Object obj) {}
}
