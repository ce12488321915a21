/*
 * Acts as the result callback for a chat adapter, but onResult sends nothing anywhere and leaves
 * the type and content untouched, so a delivered result has no effect on the chat. The constructor
 * keeps no reference to the adapter it receives.
 */
package app.chat.listener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.media2.ResultCallback;
import app.ui13.ChatAdapter;

public class NoOpMessageHandler implements ResultCallback {
    public NoOpMessageHandler(ChatAdapter adapter) {

    }

    @Override
    public void onResult(int type, Object content) {
        // XOR-decoded strings; the results are not used
        byte[] data = {};
        byte[] mask = {-84, 126};
        int index = 0;
        int maskIndex = 0;
        // Each loop is bounded by its array's length, and the mask index wraps back to 0 after its
        // second byte.
        while (index < data.length) {
            if (maskIndex >= mask.length) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        byte[] data2 = {};
        byte[] mask2 = {85, -44};
        int index2 = 0;
        int maskIndex2 = 0;
        while (index2 < data2.length) {
            if (maskIndex2 >= mask2.length) {
                maskIndex2 = 0;
            }
            data2[index2] ^= mask2[maskIndex2];
            index2++;
            maskIndex2++;
        }
        new String(data2, charset);
    }
}
