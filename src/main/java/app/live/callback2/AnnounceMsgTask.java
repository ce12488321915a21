/*
 * Runnable that wraps the captured message in an AnnounceMsgContent, together with a type string
 * built from a byte array at run time, and hands it to the host's onRongMessageSent.
 */
package app.live.callback2;

import com.app.immsg.msg.AnnounceMsgContent;

import app.livechat.LiveRoomFragment4;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AnnounceMsgTask implements Runnable {
    public final LiveRoomFragment4 host;
    public final String message;

    public AnnounceMsgTask(LiveRoomFragment4 host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void run() {
        LiveRoomFragment4 host = this.host;
        String message = this.message;
        // XOR-decode the announcement type
        byte[] bs = {-36};
        byte[] bs1 = {-17, 98};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        // Each byte of bs is XORed in place with a byte of bs1, and i1 wraps to 0 when it reaches
        // the key length so the key repeats.
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        // The resulting bytes are read as UTF-8 to form the type.
        Charset charset = StandardCharsets.UTF_8;
        String s = new String(bs, charset);
        host.onRongMessageSent(new AnnounceMsgContent(message, s));
    }
}
