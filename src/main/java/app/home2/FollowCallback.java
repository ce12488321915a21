/*
 * Takes a follow-list load result and passes it on along one of two paths. When
 * HomeDataLoader.isFeatureEnabled() is false, it posts a FollowRunnable that parses on the
 * handler's thread. Otherwise it fills a HomeDataLoader.LoadConfig and starts a task chain whose
 * request step is a FollowRequestHandler. Both paths read this object's final fields, so it
 * carries the request context (requester, key, page number, message code) from the request to the
 * worker.
 */
package app.home2;

import android.os.Handler;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.media2.JsonResultCallback;
import app.live.ui3.Marker2;
import room.LiveRoomActivity;
import app.connection.FileLogger;
import app.taskqueue.Task2;

public class FollowCallback implements JsonResultCallback {

    /**
     * Optional liveness check. onResult casts it to LiveRoomActivity.ActivityAliveCallback, so any
     * non-null value must be of that type.
     */
    public final Marker2 aliveCallback;
    public final int messageWhat;
    public final String key;
    public final Handler handler;
    public final int pageNo;
    public final HomePageRequester requester;
    public final boolean refresh;
    public final int extra;

    /**
     * Arguments map to fields in a different order: z is refresh, i the page number, i2 the
     * message code and i3 extra.
     */
    public FollowCallback(HomePageRequester requester, Marker2 marker2, Handler handler, String str, boolean z, int i, int i2, int i3) {
        this.requester = requester;
        this.aliveCallback = marker2;
        this.handler = handler;
        this.key = str;
        this.refresh = z;
        this.pageNo = i;
        this.messageWhat = i2;
        this.extra = i3;
    }

    @Override
    public void onResult(int i, Object obj) {
        // Drop the result once the owner is no longer alive
        if (this.aliveCallback != null && !((LiveRoomActivity.ActivityAliveCallback) this.aliveCallback).isAlive()) {
            return;
        }

        // Both delivery paths need the handler, so without one the result is discarded.
        if (this.handler == null) {
            return;
        }

        if (!HomeDataLoader.isFeatureEnabled()) {
            this.handler.post(new FollowRunnable(this, obj, i));
            return;
        }

        HomeDataLoader.LoadConfig loadConfig = new HomeDataLoader.LoadConfig();
        loadConfig.handler = this.handler;
        loadConfig.allowAdd = this.refresh;
        loadConfig.count = this.pageNo;
        loadConfig.source = i;
        // data stays null here. FollowRequestHandler fills it in after the cache check, so a
        // payload consumed by the cache never reaches the parser.
        loadConfig.data = null;
        loadConfig.type = this.key;
        // The message code travels in sceneCode.
        loadConfig.sceneCode = this.messageWhat;

        Task2 requestHandler = new FollowRequestHandler(this, obj, i, loadConfig);
        HomeDataLoader.buildTaskChain(loadConfig, this.requester, null, requestHandler, null).dispatchNext();
    }

    @Override
    public void onJsonResult(JSONObject jSONObject) {
        byte[] bytes = {};
        byte[] key = {120, -8};
        // The key index wraps to 0 when it reaches the key length, so the two-byte key repeats
        // across the data.
        for (int index = 0, keyIndex = 0; index < bytes.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
        }
        String first = new String(bytes, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-59, 98};
        for (int index = 0, keyIndex = 0; index < bytes2.length; index++, keyIndex++) {
            if (keyIndex >= key2.length) {
                keyIndex = 0;
            }
            bytes2[index] ^= key2[keyIndex];
        }
        // Both built strings go to the logger as the event's two arguments. The result is then
        // forwarded as code 5 with a null payload, so the normal onResult path still runs.
        FileLogger.logEvent(first, new String(bytes2, StandardCharsets.UTF_8));
        onResult(5, null);
    }
}
