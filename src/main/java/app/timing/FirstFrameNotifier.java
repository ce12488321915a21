package app.timing;

import com.beldetia.kewlplayer.KewlPlayerVideoHolder;

/**
 * Tells the player callback that the first frame was rendered; with no callback yet, it waits in
 * the holder's pending actions until one is set.
 */
public class FirstFrameNotifier implements Runnable {
    public final KewlPlayerVideoHolder holder;

    public FirstFrameNotifier(KewlPlayerVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.playerCallback != null) {
            holder.playerCallback.onFirstFrame();
        } else if (holder.mediaPlayer != null) {
            holder.pendingPlayerActions.add(this);
        }
    }
}
