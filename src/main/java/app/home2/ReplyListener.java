/*
 * Moves a home page result onto the Handler's thread, either by posting a ReplyRunnable or, when
 * HomeDataLoader.isFeatureEnabled() is true, through a HomeDataLoader task chain. Although a type
 * is stored, neither path uses it: the chain and ReplyRunnable each decode their own fixed type.
 * onJsonResult logs an event and reenters onResult with status 5 and null data.
 */
package app.home2;

import android.os.Handler;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.connection.FileLogger;
import app.media2.JsonResultCallback;
import app.home.tab.ResultCallback;

public class ReplyListener implements JsonResultCallback {
    public final HomePageRequester owner;
    public final Handler handler;
    public final boolean allowAdd;
    public final ResultCallback callback;
    public final String type;
    public final int count;

    public ReplyListener(HomePageRequester js, Handler handler, boolean allowAdd, ResultCallback callback, String type, int count) {
        this.owner = js;
        this.handler = handler;
        this.allowAdd = allowAdd;
        this.callback = callback;
        this.type = type;
        this.count = count;
    }

    @Override
    public void onResult(int status, Object response) {
        // A null handler means the result is dropped on both paths.
        if (this.handler != null) {
            if (!HomeDataLoader.isFeatureEnabled()) {
                Runnable task = new ReplyRunnable(this, response, status);
                this.handler.post(task);
            } else {
                HomeDataLoader.LoadConfig config = new HomeDataLoader.LoadConfig();
                config.handler = this.handler;
                config.source = status;
                config.allowAdd = this.allowAdd;
                config.count = this.count;
                config.data = response;
                // The type comes from a constant decoded at each call, not from this.type.
                config.type = xorDecode(new byte[]{(byte) -27, (byte) 99}, new byte[]{(byte) -44, (byte) 82});
                HomeDataLoader.buildTaskChain(config, owner, callback, null, null).dispatchNext();
            }
        }
    }

    @Override
    public void onJsonResult(JSONObject result) {
        // Status 5 with a null response routes a JSON callback through the normal dispatch.
        FileLogger.logEvent(xorDecode(new byte[]{}, new byte[]{(byte) 72, (byte) -125}), xorDecode(new byte[]{}, new byte[]{(byte) -22, (byte) -121}));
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
