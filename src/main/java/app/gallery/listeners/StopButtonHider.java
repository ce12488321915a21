/*
 * Runnable that hides the stop button on a VideoPlayerFragment's control bar when it runs.
 */
package app.gallery.listeners;

import app.media.VideoPlayerFragment;

public class StopButtonHider implements Runnable {

    public final VideoPlayerFragment owner;

    public StopButtonHider(VideoPlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.controlBar.setStopVisible(false);
    }
}
