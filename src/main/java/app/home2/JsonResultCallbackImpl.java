package app.home2;

import android.os.Handler;
import android.os.Message;

import app.media2.JsonResultCallback;

import org.json.JSONObject;

// Hands a page of a keyed hot list to the requester's parser on the handler's thread and sends the
// result to the handler as message 101.
public class JsonResultCallbackImpl implements JsonResultCallback {
    public final HomePageRequester owner;
    public final boolean refresh;
    public final String key;
    public final int sourceType;
    public final Handler handler;

    public JsonResultCallbackImpl(HomePageRequester requester, boolean refresh, String key, int sourceType, Handler handler) {
        this.owner = requester;
        this.refresh = refresh;
        this.key = key;
        this.sourceType = sourceType;
        this.handler = handler;
    }

    @Override
    public void onResult(final int status, final Object data) {
        if (this.handler == null) {
            return;
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = 101;
                msg.obj = owner.parseHomePageResponse(key, refresh, data, status);
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onJsonResult(JSONObject json) {
        onResult(5, null);
    }
}
