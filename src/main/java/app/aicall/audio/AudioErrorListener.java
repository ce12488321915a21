/*
 * Reacts to a MediaPlayer error for an AICallAudioPlayer in the same way completion is handled. It
 * clears the paused flag, posts a MainThreadTask with the error code and URL to the player's
 * handler, and logs an XOR-decoded tag and message. It returns false.
 */
package app.aicall.audio;

import android.media.MediaPlayer;

import com.zaltemex.manager.AICallAudioPlayer;

import java.nio.charset.StandardCharsets;

import app.content.MainThreadTask;
import app.logging2.LogHelper;

public class AudioErrorListener implements MediaPlayer.OnErrorListener {
    public final AICallAudioPlayer player;
    public final String audioUrl;

    public AudioErrorListener(AICallAudioPlayer player, String str) {
        this.player = player;
        this.audioUrl = str;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        String tag = AICallAudioPlayer.TAG;
        this.player.setPaused(false);
        AICallAudioPlayer audioPlayer = this.player;
        // The MediaPlayer what code i is forwarded in the task; the extra code i2 is not used
        // anywhere.
        audioPlayer.handler.post(new MainThreadTask(audioPlayer, i, this.audioUrl, 3));
        byte[] tagBytes = {};
        byte[] tagKey = {-116, -98};
        int index = 0;
        int keyIndex = 0;
        // The key index wraps at 2, so positions 0, 2, 4… use -116 and positions 1, 3, 5… use -98.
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
        byte[] messageKey = {-20, -84};
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < 7) {
            if (messageKeyIndex >= 2) {
                messageKeyIndex = 0;
            }
            messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        LogHelper.log(logTag, new String(messageBytes, StandardCharsets.UTF_8), true);
        // Returning false tells MediaPlayer the error was not handled. MediaPlayer then also calls
        // its OnCompletionListener if one is registered, which can post a second task for the same
        // URL.
        return false;
    }
}
