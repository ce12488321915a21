/*
 * Runnable that sets the host's live session progress to 100 when it runs.
 */
package app.live.callback2;

import app.livechat.LiveRoomFragment3;

public class DelayedScrollTask implements Runnable {
    public final LiveRoomFragment3 host;

    public DelayedScrollTask(LiveRoomFragment3 host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.liveSession.setProgress(100);
    }
}
