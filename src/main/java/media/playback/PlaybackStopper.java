/*
 * Runnable that stops and releases the CallActivity's MediaPlayer if one exists, then clears the
 * field so a second run finds null and does nothing. Errors are printed.
 */
package media.playback;

import app.aicall.CallActivity;

public class PlaybackStopper implements Runnable {

    public final CallActivity target;

    public PlaybackStopper(CallActivity target) {
        this.target = target;
    }

    @Override
    public void run() {
        try {
            if (target.mediaPlayer != null) {
                target.mediaPlayer.stop();
                target.mediaPlayer.release();
                target.mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
