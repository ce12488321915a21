/*
 * Runnable that tells the host's call control the activity's current beam mode and then signals a
 * layout change, in that order.
 */
package app.live.callback2;

import app.livechat.LiveRoomFragment3;
import app.main.LiveRoomActivity;

public class ChatRefreshTask implements Runnable {
    public final LiveRoomFragment3 host;

    public ChatRefreshTask(LiveRoomFragment3 host) {
        this.host = host;
    }

    @Override
    public void run() {
        LiveRoomFragment3 fragment = this.host;
        // The host's attachedActivity must be a LiveRoomActivity, or this cast throws.
        fragment.vcallControl.onSeatChanged(((LiveRoomActivity) fragment.attachedActivity).beamMode);
        fragment.vcallControl.onLayoutChanged();

    }
}
