package app.timing;

import com.beldetia.kewlplayer.KewlPlayerVideoHolder;

/** An info event that came while the holder had no player callback, replayed once one is set. */
public class InfoNotifier implements Runnable {
    public final KewlPlayerVideoHolder holder;
    public final int what;
    public final int extra;

    public InfoNotifier(KewlPlayerVideoHolder holder, int what, int extra) {
        this.holder = holder;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public void run() {
        if (holder.playerCallback != null) {
            holder.playerCallback.onInfo(what, extra);
        }
    }
}
