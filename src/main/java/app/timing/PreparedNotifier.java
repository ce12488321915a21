package app.timing;

import com.beldetia.kewlplayer.KewlPlayerVideoHolder;

/** A prepared event that came while the holder had no player callback, replayed once one is set. */
public class PreparedNotifier implements Runnable {
    public final KewlPlayerVideoHolder holder;

    public PreparedNotifier(KewlPlayerVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.playerCallback != null) {
            holder.playerCallback.onPrepared();
        }
    }
}
