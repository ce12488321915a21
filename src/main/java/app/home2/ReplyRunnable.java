/*
 * Runs on the handler's thread to parse the stored response with parseHomePageSync and deliver
 * message 101. The parse type is a fixed decoded value, while allowAdd and count come from the
 * listener.
 */
package app.home2;

import android.os.Message;

import java.nio.charset.StandardCharsets;

public class ReplyRunnable implements Runnable {
    public final ReplyListener outer;
    public final Object val$response;
    public final int val$status;

    public ReplyRunnable(ReplyListener replyListener, Object obj, int opStatus) {
        this.outer = replyListener;
        this.val$response = obj;
        this.val$status = opStatus;
    }

    @Override
    public void run() {
        // On a refresh the callback is reset before the parse, so the reset always comes ahead of
        // onLoaded.
        if (this.outer.allowAdd && this.outer.callback != null) {
            this.outer.callback.onReset();
        }
        // The type is decoded here rather than read from the listener's type field; the response
        // and status come from the constructor.
        HomePageRequester.LoadResult result = this.outer.owner.parseHomePageSync(xorDecode(new byte[]{(byte) -53, (byte) 96}, new byte[]{(byte) -6, (byte) 81}), this.outer.allowAdd, this.val$response, this.val$status, this.outer.count);
        Message msg = this.outer.handler.obtainMessage();
        // 101 is the same code that HandlerReplyRunnable and TextRunnable use.
        msg.what = 101;
        msg.obj = result;
        if (this.outer.callback != null) {
            this.outer.callback.onLoaded(msg);
        } else {
            this.outer.handler.sendMessage(msg);
        }
    }

    // XOR-decodes an obfuscated string in place, repeating the key
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
