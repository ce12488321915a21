/*
 * Sets the host activity's level to 2 and then exits the room with code 6. The level change comes
 * first.
 */
package app.live.ui3;

import app.main.LiveRoomActivity;

public class DelayedRefreshTask implements Runnable {
    public final CallbackHolder host;

    public DelayedRefreshTask(CallbackHolder callbackHolder) {
        this.host = callbackHolder;
    }

    @Override
    public void run() {
        LiveRoomActivity.setLevel(host.activity, 2);
        host.activity.exitRoom(6, false, 0, false);
    }
}
