/*
 * Starts playback once a MediaPlayer finishes preparing, after logging an XOR-decoded tag and
 * message. The listener keeps the MediaPlayer given at construction and starts that one, not the
 * instance passed to the callback. The AICallAudioPlayer argument is accepted but not stored.
 */
package app.aicall.audio;

import android.media.MediaPlayer;

import com.zaltemex.manager.AICallAudioPlayer;

import java.nio.charset.StandardCharsets;

import app.logging2.LogHelper;

public class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    public final MediaPlayer mediaPlayer;

    public AudioPreparedListener(AICallAudioPlayer audioPlayer, MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public void onPrepared(MediaPlayer mediaPlayer) {
        byte[] tagBytes = {};
        byte[] tagKey = {53, 42};
        int tagLength = tagBytes.length;
        int tagKeyLength = tagKey.length;
        int index = 0;
        int keyIndex = 0;
        // Unlike the completion and error listeners, these loops are bounded by the array lengths
        // and wrap the key by its length rather than by fixed counts.
        while (index < tagLength) {
            if (keyIndex >= tagKeyLength) {
                keyIndex = 0;
            }
            tagBytes[index] ^= tagKey[keyIndex];
            index++;
            keyIndex++;
        }
        String logTag = new String(tagBytes, StandardCharsets.UTF_8);
        byte[] messageBytes = {};
        byte[] messageKey = {121, 63};
        int messageLength = messageBytes.length;
        int messageKeyLength = messageKey.length;
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageLength) {
            if (messageKeyIndex >= messageKeyLength) {
                messageKeyIndex = 0;
            }
            messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        LogHelper.log(logTag, new String(messageBytes, StandardCharsets.UTF_8), true);
        // Playback is started only here, because MediaPlayer must reach the prepared state before
        // start() is allowed.
        this.mediaPlayer.start();
    }
}
