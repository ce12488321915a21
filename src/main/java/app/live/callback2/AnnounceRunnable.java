/*
 * Wraps a deferred announcement: when run, it builds an AnnounceMsgContent from the stored text
 * and a second string from the local decode helper, then hands it to the owning replay fragment's
 * onRongMessageSent.
 */
package app.live.callback2;

import com.app.immsg.msg.AnnounceMsgContent;

import app.livechat.LiveReplayFragment;

import java.nio.charset.StandardCharsets;

public class AnnounceRunnable implements Runnable {

    public final LiveReplayFragment owner;

    public final String content;

    public AnnounceRunnable(LiveReplayFragment owner, String content) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    public void run() {
        // The byte arrays are created fresh on each run, so the in-place XOR in decode never works
        // on a buffer that was already decoded.
        owner.onRongMessageSent(new AnnounceMsgContent(content, decode(new byte[]{87}, new byte[]{100, -70})));
    }

    // XOR-decodes data in place with the repeating key
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int index = 0; index < data.length; index++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
