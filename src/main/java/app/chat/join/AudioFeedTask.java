/*
 * Streams raw audio bytes from the player's file stream into its AudioTrack on the calling thread
 * until the stream ends, a read fails or the player's track or stream field becomes null. The
 * player's fields are re-read on every pass, so another thread can stop the loop by clearing
 * either one.
 */
package app.chat.join;

import android.media.AudioTrack;

import java.io.FileInputStream;
import java.util.Objects;

public class AudioFeedTask implements Runnable {

    public final AudioPlayer player;

    public AudioFeedTask(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // Only the shared player is read; the task itself keeps no other state.
        AudioPlayer p = player;

        if (!p.isReleased()) {
            // Each pass reloads track and stream, so a null in either ends playback at the next
            // chunk rather than mid-write.
            while (true) {
                AudioTrack track = p.track;
                if (track != null) {
                    FileInputStream stream = p.stream;
                    if (stream != null) {
                        // A fresh buffer sized by the player's playState value is allocated on
                        // every pass, so each write covers at most that many bytes.
                        byte[] buffer = new byte[p.playState];
                        try {
                            int n = stream.read(buffer);
                            if (n >= 0) {
                                // A zero-byte read writes nothing and loops again; only a negative
                                // result, the end-of-stream signal, stops the feed.
                                if (n == 0) {
                                    continue;
                                }

                                track.write(buffer, 0, n);
                            } else {
                                break;
                            }
                        } catch (Exception e) {
                            // Any read or write failure is printed and ends the loop instead of
                            // retrying.
                            e.printStackTrace();
                            break;
                        }

                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
        }

        AudioPlayer.PlaybackToken l = player.listener;
        if (l != null) {
            Objects.requireNonNull(l);
        }
    }
}
