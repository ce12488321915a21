/*
 * Entry point for list results, split the same way as the follow callback. With the feature flag
 * off, a ListRunnable on the handler does the cache check, parsing and hasMore correction in one
 * pass. With it on, a task chain is given ListRequestHandler and ListErrorHandler, which share the
 * list type and the list size before parsing through the task queue's attributes. onJsonResult
 * logs an event and then forwards code 5 with a null payload.
 */
package app.home2;

import android.os.Handler;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.media2.JsonResultCallback;
import app.connection.FileLogger;

public class ListCallback implements JsonResultCallback {
    public final boolean refresh;
    public final Handler handler;
    public final int pageNo;
    public final HomePageRequester requester;
    public final int messageWhat;
    public final int extra;

    /**
     * z is refresh, i the page number, i2 the message code and i3 extra.
     */
    public ListCallback(HomePageRequester requester, Handler handler, boolean z, int i, int i2, int i3) {
        this.requester = requester;
        this.handler = handler;
        this.refresh = z;
        this.pageNo = i;
        this.messageWhat = i2;
        this.extra = i3;
    }

    @Override
    public void onResult(int i, Object obj) {
        // Every delivery path ends at this handler, so a missing handler drops the result.
        if (this.handler == null) {
            return;
        }
        if (HomeDataLoader.isFeatureEnabled()) {
            HomeDataLoader.LoadConfig loadConfig = new HomeDataLoader.LoadConfig();
            loadConfig.handler = this.handler;
            loadConfig.allowAdd = this.refresh;
            loadConfig.count = this.pageNo;
            loadConfig.source = i;
            // Left null because ListRequestHandler stores the payload only after the cache check.
            loadConfig.data = null;
            // Left null because ListRequestHandler sets the type to "10" itself.
            loadConfig.type = null;
            loadConfig.sceneCode = this.messageWhat;
            HomeDataLoader.buildTaskChain(loadConfig, this.requester, null, new ListRequestHandler(this, this.handler, obj, i, loadConfig), new ListErrorHandler(this, this.handler)).dispatchNext();
            return;
        }
        this.handler.post(new ListRunnable(this, obj, i));
    }

    @Override
    public void onJsonResult(JSONObject object) {
        byte[] bytes = {};
        byte[] key = {-96, -113};
        for (int index = 0, keyIndex = 0; index < bytes.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
        }
        String first = new String(bytes, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {80, 53};
        for (int index = 0, keyIndex = 0; index < bytes2.length; index++, keyIndex++) {
            if (keyIndex >= key2.length) {
                keyIndex = 0;
            }
            bytes2[index] ^= key2[keyIndex];
        }
        // Logs the two built strings, then reuses onResult with code 5 and no payload.
        FileLogger.logEvent(first, new String(bytes2, StandardCharsets.UTF_8));
        this.onResult(5, (Object) null);
    }
}
