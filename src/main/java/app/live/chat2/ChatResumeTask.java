/*
 * Runnable that makes the owning fragment scrollable again, but only if the fragment is already
 * marked ended; otherwise it does nothing.
 */
package app.live.chat2;

import app.live.room.LiveRoomFragment;

public class ChatResumeTask implements Runnable {
    public final LiveRoomFragment owner;

    public ChatResumeTask(LiveRoomFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LiveRoomFragment fragment = this.owner;
        if (!fragment.ended) {
            return;
        }
        fragment.setCanScrollState(true);
    }
}
