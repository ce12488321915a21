package app.timing;

import com.beldetia.kewlplayer.KewlPlayerVideoHolder;

/**
 * A completion that came while the holder had no player callback, replayed to the callback once
 * one is set.
 */
public class CompletionNotifier implements Runnable {
    public final KewlPlayerVideoHolder holder;

    public CompletionNotifier(KewlPlayerVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.playerCallback != null) {
            holder.playerCallback.onCompletion();
        }
    }
}
