/*
 * Adds a one-time PlayerLayoutListener to the fragment's overlay container when run, handing over
 * the fragment and the configuration it was built with.
 */
package app.live.room;

import android.content.res.Configuration;

public class LayoutRunnable implements Runnable {

    public final LiveRoomFragment fragment;

    public final Configuration configuration;

    public LayoutRunnable(LiveRoomFragment fragment2, Configuration configuration2) {
        this.fragment = fragment2;
        this.configuration = configuration2;
    }

    @Override
    public void run() {
        this.fragment.overlayContainer.addOnLayoutChangeListener(new PlayerLayoutListener(this));
    }
}
