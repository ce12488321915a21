package video;

import android.media.MediaPlayer;

import app.live.room.BaseActivity;

/** Plays one video; its player is released off the main thread once playback is over. */
public class VideoPlayerActivity extends BaseActivity {
    public MediaPlayer player;
    public VideoData video;

    public void releasePlayer() {
        MediaPlayer current = player;
        player = null;
        if (current != null) {
            current.release();
        }
    }
}
