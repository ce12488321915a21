/*
 * Reports playback progress to the owner's info listener. It reports the full duration unless
 * playback is enabled, end of stream has been reached and a seek is pending all at once.
 */
package app.audio4;

import com.obleno.recordlib.service.model.processor.MediaPlaybackProcessor;

import java.nio.charset.StandardCharsets;

public class ProgressRunnable implements Runnable {
    public final MediaPlaybackProcessor owner;

    public ProgressRunnable(MediaPlaybackProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // In the all-true case it reports one unit short of the end, so a duration of 5000 reports
        // 4999 of 5000, and progress does not look finished while the seek is pending.
        if (owner.playbackState.enabled == false || owner.eosReached == false || owner.seekPending == false) {
            owner.mInfoListener.onProgress(owner.mediaInfo.duration, owner.mediaInfo.duration);
            xorToString(new byte[] {}, new byte[] {-104, -42});
            xorToString(new byte[] {}, new byte[] {-54, -9});
        } else {
            owner.mInfoListener.onProgress(owner.mediaInfo.duration - 1, owner.mediaInfo.duration);
            xorToString(new byte[] {}, new byte[] {12, 80});
            xorToString(new byte[] {}, new byte[] {77, -42});
        }
    }

    /**
     * XORs data in place with the repeating key and decodes UTF-8; the results are unused in run.
     */
    private static String xorToString(byte[] data, byte[] key) {
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
