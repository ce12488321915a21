/*
 * Runnable that puts a new MediaPlayer into the CallActivity's field, sets the stored source,
 * prepares it synchronously and starts it. A failure at any step is printed and leaves the
 * unstarted player in target.mediaPlayer.
 */
package media.playback;

import android.media.MediaPlayer;

import app.aicall.CallActivity;

public class PlaybackStarter implements Runnable {

    public final CallActivity target;
    public final String source;

    public PlaybackStarter(CallActivity target, String source) {
        this.target = target;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            target.mediaPlayer = new MediaPlayer();
            target.mediaPlayer.setDataSource(source);
            // prepare() blocks until the source is ready to play, so this runnable takes as long
            // as loading the source does.
            target.mediaPlayer.prepare();
            target.mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
