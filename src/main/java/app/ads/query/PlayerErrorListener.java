/*
 * Handles a playback failure: resets the shared MediaPlayer so it can take a new source, then
 * passes the current path and the error codes to the listener, which must be a
 * ChatAdapter.PlayerCallback. Returning false makes MediaPlayer call its completion listener as
 * well.
 */
package app.ads.query;

import android.media.MediaPlayer;

import app.ui13.ChatAdapter;

public class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    public final AudioPlayer player;

    public PlayerErrorListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        player.mediaPlayer.reset();
        AudioPlayer.PlayerListener listener = player.listener;
        if (listener != null) {
            final String url = player.currentPath;
            ((ChatAdapter.PlayerCallback) listener).onError(url, mp, what, extra);
        }
        return false;
    }
}
