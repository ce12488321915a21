/*
 * Routes a live-room result either into a HomeDataLoader task chain or, when that feature is off,
 * onto the handler as a LiveRoomRunnable. The constructor captures everything either path reads:
 * the requester, handler, result callback, type key, refresh flag, item count and a scene code.
 * onJsonResult logs an event and then takes the same route with status 5 and no data.
 */
package app.home2;

import android.os.Handler;

import app.connection.FileLogger;
import app.home.tab.ResultCallback;
import app.media2.JsonResultCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class LiveRoomCallback implements JsonResultCallback {
    public final ResultCallback callback;
    public final int count;
    public final String key;
    public final Handler handler;
    public final boolean refresh;
    public final HomePageRequester owner;
    public final int sceneCode;

    public LiveRoomCallback(HomePageRequester requester, Handler handler, ResultCallback callback, String type, boolean refresh, int count, int sceneCode) {
        this.owner = requester;
        this.handler = handler;
        this.callback = callback;
        this.key = type;
        this.refresh = refresh;
        this.count = count;
        this.sceneCode = sceneCode;
    }

    @Override
    public void onResult(int status, Object data) {
        // Neither path can deliver without a handler, so the result is dropped.
        if (this.handler == null) {
            return;
        }
        // The status becomes the config's source and the refresh flag becomes its allowAdd. The
        // early return keeps the result from also being posted to the runnable path.
        if (HomeDataLoader.isFeatureEnabled()) {
            HomeDataLoader.LoadConfig config = new HomeDataLoader.LoadConfig();
            config.handler = this.handler;
            config.source = status;
            config.allowAdd = this.refresh;
            config.count = this.count;
            config.data = data;
            config.type = this.key;
            config.sceneCode = this.sceneCode;
            HomeDataLoader.buildTaskChain(config, this.owner, this.callback, null, null).dispatchNext();
            return;
        }
        this.handler.post(new LiveRoomRunnable(this, data, status));
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        // Both strings come from XOR-ing each byte with a repeating two-byte key.
        byte[] tagBytes = {};
        byte[] tagKey = {50, -122};
        int tagLength = tagBytes.length;
        int tagKeyLength = tagKey.length;
        int i = 0;
        int j = 0;
        while (i < tagLength) {
            if (j >= tagKeyLength) {
                j = 0;
            }
            tagBytes[i] ^= tagKey[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String tag = new String(tagBytes, charset);
        byte[] messageBytes = {};
        byte[] messageKey = {-104, 103};
        int messageLength = messageBytes.length;
        int messageKeyLength = messageKey.length;
        int k = 0;
        int l = 0;
        while (k < messageLength) {
            if (l >= messageKeyLength) {
                l = 0;
            }
            messageBytes[k] ^= messageKey[l];
            k++;
            l++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        FileLogger.logEvent(tag, new String(messageBytes, charset1));
        onResult(5, null);
    }
}
