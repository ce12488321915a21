/*
 * Moves a text result onto the Handler's thread with no ResultCallback involved. The off path
 * posts a TextRunnable that always answers through the handler; the on path builds a
 * HomeDataLoader task chain with a null callback. onJsonResult logs an event and reenters onResult
 * with status 5 and null data.
 */
package app.home2;

import android.os.Handler;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.connection.FileLogger;
import app.media2.JsonResultCallback;

public class TextListener implements JsonResultCallback {
    public final HomePageRequester owner;
    public final Handler handler;
    public final String type;
    public final boolean allowAdd;
    public final int count;

    public TextListener(HomePageRequester homePageRequester, Handler handler, String type, boolean allowAdd, int count) {
        this.owner = homePageRequester;
        this.handler = handler;
        this.type = type;
        this.allowAdd = allowAdd;
        this.count = count;
    }

    @Override
    public void onResult(int status, Object row) {
        // A null handler drops the result on both paths.
        if (this.handler != null) {
            if (!HomeDataLoader.isFeatureEnabled()) {
                Runnable task = new TextRunnable(this, row, status);
                this.handler.post(task);
            } else {
                HomeDataLoader.LoadConfig config = new HomeDataLoader.LoadConfig();
                config.handler = this.handler;
                config.source = status;
                config.allowAdd = this.allowAdd;
                config.count = this.count;
                config.data = row;
                config.type = this.type;
                // With no callback held here, the chain receives null in its place as well as the
                // two trailing nulls.
                HomeDataLoader.buildTaskChain(config, owner, null, null, null).dispatchNext();
            }
        }
    }

    @Override
    public void onJsonResult(JSONObject obj) {
        // Status 5 with null data sends a JSON callback through the normal dispatch.
        FileLogger.logEvent(xorDecode(new byte[]{}, new byte[]{(byte) -40, (byte) -107}), xorDecode(new byte[]{}, new byte[]{(byte) -55, (byte) 57}));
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
