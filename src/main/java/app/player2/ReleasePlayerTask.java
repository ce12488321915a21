package app.player2;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Runnable that releases the given player on whichever thread runs it, such as a handler.
 */
public class ReleasePlayerTask implements Runnable {
    public final IMediaPlayer player;

    public ReleasePlayerTask(IMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.release();
    }
}
