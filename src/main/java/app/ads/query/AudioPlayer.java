/*
 * Holds one shared voice-clip player: a lazily created instance that owns a MediaPlayer, the path
 * being played and a listener. The static playing check and stop() report state through that
 * listener. stop() casts the listener to ChatAdapter.PlayerCallback, so any listener set here must
 * be of that type.
 */
package app.ads.query;

import android.media.MediaPlayer;

import app.ui13.ChatAdapter;

public class AudioPlayer {

    public static AudioPlayer instance;

    /**
     * Creates the instance on the first call inside a lock on the class. The second null check
     * inside the lock makes threads that race on the first call get the same object.
     */
    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }


    /**
     * Returns false when there is no instance or no MediaPlayer yet, so callers can check without
     * creating the player.
     */
    public static boolean isPlaying() {
        return (instance != null && instance.mediaPlayer != null && instance.mediaPlayer.isPlaying());
    }

    public MediaPlayer mediaPlayer;
    public String currentPath;
    public PlayerListener listener;

    /**
     * Does nothing unless the player is playing. Otherwise it stops playback, then passes the path
     * taken from currentPath and the stopped player to the listener.
     */
    public void stop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            if (listener != null) {
                final String url = currentPath;
                ChatAdapter.PlayerCallback callback = (ChatAdapter.PlayerCallback) listener;
                callback.onStop(url, mediaPlayer);
            }
        }
    }


    public interface PlayerListener {
    }


}
