/*
 * Handles the end of playback for an AICallAudioPlayer. It clears the player's paused flag and
 * posts a MainThreadTask carrying the audio URL to the player's handler. It then writes a log line
 * whose tag and message are built by XOR-decoding byte arrays with a repeating two-byte key.
 */
package app.aicall.audio;

import android.media.MediaPlayer;

import com.zaltemex.manager.AICallAudioPlayer;

import java.nio.charset.StandardCharsets;

import app.content.MainThreadTask;
import app.logging2.LogHelper;

public class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * Player and URL are fixed at construction, so the callback always reports against the clip it
     * was created for.
     */
    public final AICallAudioPlayer player;
    public final String audioUrl;

    public AudioCompletionListener(AICallAudioPlayer player, String str) {
        this.player = player;
        this.audioUrl = str;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public void onCompletion(MediaPlayer mediaPlayer) {
        String tag = AICallAudioPlayer.TAG;
        // The paused flag is cleared before any follow-up work is posted. That work is handed to
        // the player's handler rather than run inside this callback.
        this.player.setPaused(false);
        AICallAudioPlayer audioPlayer = this.player;
        // The arguments 1 and 3 are passed as given. The error listener posts the same task with
        // the MediaPlayer error code in place of 1.
        audioPlayer.handler.post(new MainThreadTask(audioPlayer, 1, this.audioUrl, 3));
        byte[] tagBytes = {};
        byte[] tagKey = {-75, 20};
        int index = 0;
        int keyIndex = 0;
        // The key index wraps at 2, so bytes alternate between the two key values. Index 0 uses
        // -75, index 1 uses 20, and index 2 uses -75 again.
        while (index < 17) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            tagBytes[index] ^= tagKey[keyIndex];
            index++;
            keyIndex++;
        }
        String logTag = new String(tagBytes, StandardCharsets.UTF_8);
        byte[] messageBytes = {};
        byte[] messageKey = {33, 99};
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < 12) {
            if (messageKeyIndex >= 2) {
                messageKeyIndex = 0;
            }
            messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        LogHelper.log(logTag, new String(messageBytes, StandardCharsets.UTF_8), true);
    }
}
