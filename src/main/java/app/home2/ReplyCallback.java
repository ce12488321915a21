/*
 * Handles a reply-list load result for a type chosen by the caller. It builds a log text from the
 * result code, then either starts a HomeDataLoader task chain carrying the payload, type, count
 * and ResultCallback when the feature flag is on, or posts a ReplyRunnable2 to the handler. The
 * config takes its values straight from the constructor, so the type and count set at request time
 * reach the chain unchanged. onJsonResult logs an event and then reports code 5 with a null
 * payload.
 */
package app.home2;

import android.os.Handler;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import androidx.media3.common.f0_2;
import app.media2.JsonResultCallback;
import app.connection.FileLogger;
import app.home.tab.ResultCallback;

public class ReplyCallback implements JsonResultCallback {

    /**
     * Copied into LoadConfig.allowAdd, the slot the other callbacks fill from their refresh flag.
     */
    public final boolean allowAdd;

    /**
     * Goes into LoadConfig.count, where the other callbacks put their page number.
     */
    public final int count;
    public final ResultCallback resultCallback;
    public final String type;

    public final Handler handler;
    public final HomePageRequester requester;

    /**
     * z becomes allowAdd, str the type and i the count.
     */
    public ReplyCallback(HomePageRequester requester, Handler handler, boolean z, ResultCallback resultCallback2,
                         String str, int i) {
        this.requester = requester;
        this.handler = handler;
        this.allowAdd = z;
        this.resultCallback = resultCallback2;
        this.type = str;
        this.count = i;
    }

    @Override
    public void onResult(int i, Object obj) {
        byte[] bytes = {};
        byte[] key = {-26, -117};
        for (int index = 0, keyIndex = 0; index < bytes.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
        }
        String first = new String(bytes, StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        byte[] bytes2 = {};
        byte[] key2 = {70, -7};
        for (int index = 0, keyIndex = 0; index < bytes2.length; index++, keyIndex++) {
            if (keyIndex >= key2.length) {
                keyIndex = 0;
            }
            bytes2[index] ^= key2[keyIndex];
        }
        // A fresh builder, a decoded text, the code and a second decoded text are handed to f0_2.t
        // before the handler check, so this runs even when the result is then dropped.
        f0_2.t(builder, new String(bytes2, StandardCharsets.UTF_8), i, first);
        // Without a handler neither path can deliver, so the result is discarded.
        if (this.handler == null) {
            return;
        }
        if (HomeDataLoader.isFeatureEnabled()) {
            HomeDataLoader.LoadConfig loadConfig = new HomeDataLoader.LoadConfig();
            loadConfig.handler = this.handler;
            loadConfig.allowAdd = this.allowAdd;
            loadConfig.count = this.count;
            loadConfig.source = i;
            loadConfig.data = obj;
            loadConfig.type = this.type;
            // No sceneCode is set and no request or final step is given, the same chain shape
            // PageCallback uses.
            HomeDataLoader.buildTaskChain(loadConfig, this.requester, this.resultCallback, null, null).dispatchNext();
            return;
        }
        // The flag-off path hands the payload and code to ReplyRunnable2 on the handler's thread.
        this.handler.post(new ReplyRunnable2(this, obj, i));
    }

    @Override
    public void onJsonResult(JSONObject jSONObject) {
        byte[] bytes = {};
        byte[] key = {107, 101};
        for (int index = 0, keyIndex = 0; index < bytes.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
        }
        String first = new String(bytes, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {58, -82};
        for (int index = 0, keyIndex = 0; index < bytes2.length; index++, keyIndex++) {
            if (keyIndex >= key2.length) {
                keyIndex = 0;
            }
            bytes2[index] ^= key2[keyIndex];
        }
        FileLogger.logEvent(first, new String(bytes2, StandardCharsets.UTF_8));
        // Logs the two built strings, then reuses onResult with code 5 and a null payload.
        onResult(5, null);
    }
}
