package app.timing;

import com.beldetia.kewlplayer.KewlPlayerVideoHolder;

/** An error that came while the holder had no player callback, replayed once one is set. */
public class ErrorNotifier implements Runnable {
    public final KewlPlayerVideoHolder holder;
    public final int what;
    public final int extra;

    public ErrorNotifier(KewlPlayerVideoHolder holder, int what, int extra) {
        this.holder = holder;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public void run() {
        if (holder.playerCallback != null) {
            holder.playerCallback.onError(what, extra);
        }
    }
}
