/*
 * Starts the shared player once asynchronous preparation finishes, then marks the listener's
 * adapter as playing. With no listener, the audio still plays but no adapter is updated.
 */
package app.ads.query;

import android.media.MediaPlayer;

import app.ui13.ChatAdapter;

public class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    public final AudioPlayer player;

    public PlayerPreparedListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player.mediaPlayer.start();
        AudioPlayer.PlayerListener listener = player.listener;
        if (listener != null) {
            ChatAdapter.setPlaying(((ChatAdapter.PlayerCallback) listener).adapter, true);
        }
    }
}
