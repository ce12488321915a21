/*
 * Reads values from a guide system message's extra JSON and posts a follow-up runnable to the main
 * thread through MainHandler.post2. Type 0 reads one value and posts a DispatchRunnable with the
 * holder. Any other type reads two values and posts a runnable that also carries the content. Any
 * exception, from bad JSON or from building the keys, is swallowed, and then nothing is posted.
 */
package app.chat.message2;

import app.async.MainHandler;
import app.runnable.DispatchRunnable;

import com.app.immsg.msg.SysmsgControlMsgContent;
import com.galvatix.video.chat.msgcontent.ChatMessageListController;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class GuideMessageRunnable implements Runnable {
    public final int type;
    public final ChatMessageListController.GuideMessageViewHolder holder;
    public final SysmsgControlMsgContent content;

    public GuideMessageRunnable(ChatMessageListController.GuideMessageViewHolder holder, SysmsgControlMsgContent content, int type) {
        this.type = type;
        this.holder = holder;
        this.content = content;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                try {
                    final String extra = content.getExtra();

                    JSONObject jobj = new JSONObject(extra);
                    byte[] keyBytes = {};
                    byte[] xorKey = {-52, -104};
                    // This loop runs a fixed 5 times rather than by the array length, with the
                    // two-byte key repeating.
                    for (int i = 0, k = 0; i < 5; i++, k++) {
                        if (k >= xorKey.length) {
                            k = 0;
                        }
                        keyBytes[i] ^= xorKey[k];
                    }
                    // optString returns an empty string when the key is missing, so a runnable is
                    // still posted with an empty value.
                    final String value = jobj.optString(new String(keyBytes, StandardCharsets.UTF_8));
                    MainHandler.post2(new DispatchRunnable(holder, value, 5));

                } catch (final Exception ignore) {
                }
                break;
            default:
                try {
                    final String extra = content.getExtra();

                    JSONObject jobj = new JSONObject(extra);
                    byte[] firstBytes = {};
                    byte[] firstKey = {18, -102};
                    // Builds the first key over a fixed 9 bytes; the second loop below uses 10.
                    for (int i = 0, k = 0; i < 9; i++, k++) {
                        if (k >= firstKey.length) {
                            k = 0;
                        }
                        firstBytes[i] ^= firstKey[k];
                    }
                    final String r1 = jobj.optString(new String(firstBytes, StandardCharsets.UTF_8));
                    byte[] secondBytes = {};
                    byte[] secondKey = {-110, -75};
                    for (int i = 0, k = 0; i < 10; i++, k++) {
                        if (k >= secondKey.length) {
                            k = 0;
                        }
                        secondBytes[i] ^= secondKey[k];
                    }
                    final String r2 = jobj.optString(new String(secondBytes, StandardCharsets.UTF_8));
                    // Note the order: r2 is passed before r1.
                    MainHandler.post2(new androidx.media3.exoplayer.source.o_2(holder, content, r2, r1, 7));

                } catch (final Exception ignore) {
                }
                break;
        }
    }
}
