/*
 * Passes only JSONObject payloads on, wrapping each one with the stored flag, suffix, what value
 * and handler in a HomeDataLoadTask2 posted via MainHandler.post2.
 */
package app.home2;

import android.os.Handler;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.ui.listeners2.HomeDataLoadTask2;

import org.json.JSONObject;

public class JsonDataCallback implements ResultCallback {
    public final HomePageRequester api;
    public final boolean flag;
    public final String suffix;
    public final int what;
    public final Handler handler;

    public JsonDataCallback(HomePageRequester api, boolean flag, String suffix, int what, Handler handler) {
        this.api = api;
        this.flag = flag;
        this.suffix = suffix;
        this.what = what;
        this.handler = handler;
    }

    @Override
    public void onResult(int code, Object data) {
        // Any other payload, including null, returns here, so no task is posted and the caller
        // gets no signal.
        if (!(data instanceof JSONObject)) return;
        boolean flag = this.flag;
        String suffix = this.suffix;
        int what = this.what;
        Handler handler = this.handler;
        MainHandler.post2(new HomeDataLoadTask2(this, flag, suffix, data, code, what, handler));
    }
}
