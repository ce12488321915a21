/*
 * Receives the outcome of a home page request and moves it onto the Handler's thread. When
 * HomeDataLoader.isFeatureEnabled() is false it posts a HandlerReplyRunnable; otherwise it copies
 * the same values into a HomeDataLoader.LoadConfig and runs a task chain. The constructor values
 * are public finals so the runnable can read them back through its outer reference. onJsonResult
 * logs an event and then reenters onResult with status 5 and a null response.
 */
package app.home2;

import android.os.Handler;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.connection.FileLogger;
import app.media2.JsonResultCallback;
import app.home.tab.ResultCallback;

public class HandlerReplyListener
        implements JsonResultCallback {

    /**
     * Public so that HandlerReplyRunnable can read owner, handler, allowAdd, callback, type and
     * count after the post.
     */
    public final HomePageRequester owner;
    public final Handler handler;
    public final boolean allowAdd;
    public final ResultCallback callback;
    public final String type;
    public final int count;

    public HandlerReplyListener(
            HomePageRequester owner,
            Handler handler,
            boolean allowAdd,
            ResultCallback callback,
            String type,
            int count) {
        this.owner = owner;
        this.handler = handler;
        this.allowAdd = allowAdd;
        this.callback = callback;
        this.type = type;
        this.count = count;
    }

    @Override
    public void onResult(int status, Object response) {
        // The status and two decoded strings go with a new StringBuilder to f0_2.t before the
        // null-handler check, so this call runs even when the result is then dropped.
        String suffix = xorDecode(new byte[] {}, new byte[] {5, 56});
        androidx.media3.common.f0_2.t(new StringBuilder(),
                xorDecode(new byte[] {}, new byte[] {7, -65}), status, suffix);

        // Without a Handler there is no thread to deliver on, so the response is dropped and
        // neither the callback nor a message is reached.
        if (handler == null) return;

        // The flag picks one of two paths for the same data; on the chain path the status travels
        // as config.source.
        if (!HomeDataLoader.isFeatureEnabled()) {
            Runnable task = new HandlerReplyRunnable(this, response, status);
            handler.post(task);
        } else {
            HomeDataLoader.LoadConfig config = new HomeDataLoader.LoadConfig();
            config.handler = handler;
            config.allowAdd = allowAdd;
            config.count = count;
            config.source = status;
            config.data = response;
            config.type = type;
            HomeDataLoader.buildTaskChain(config, owner, callback, null, null).dispatchNext();
        }
    }

    @Override
    public void onJsonResult(JSONObject result) {
        FileLogger.logEvent(xorDecode(new byte[] {}, new byte[] {30, 118}),
                xorDecode(new byte[] {}, new byte[] {117, -21}));
        // Status 5 with null data sends a JSON callback through the same dispatch as any other
        // result, so the parse step sees a null response.
        onResult(5, null);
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
