package app.timing;

import com.beldetia.kewlplayer.KewlPlayerVideoHolder;

/** A loading change that came while the holder had no loading callback, replayed once one is set. */
public class LoadingNotifier implements Runnable {
    public final KewlPlayerVideoHolder holder;
    public final boolean show;

    public LoadingNotifier(KewlPlayerVideoHolder holder, boolean show) {
        this.holder = holder;
        this.show = show;
    }

    @Override
    public void run() {
        if (holder.loadingCallback != null) {
            holder.loadingCallback.onLoadingChanged(show);
        }
    }
}
