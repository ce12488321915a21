package app.home2;

import android.os.Handler;
import android.os.Message;

import app.home.tab.ResultCallback;
import app.media2.JsonResultCallback;

import org.json.JSONObject;

// Hands one page of a keyed home list to the requester's parser on the handler's thread, then the
// result to the callback (or the handler) as message 101.
public class PagedListCallback implements JsonResultCallback {
    public final HomePageRequester owner;
    public final Handler handler;
    public final boolean refresh;
    public final ResultCallback callback;
    public final String key;
    public final int page;

    public PagedListCallback(HomePageRequester requester, Handler handler, boolean refresh, ResultCallback callback, String key, int page) {
        this.owner = requester;
        this.handler = handler;
        this.refresh = refresh;
        this.callback = callback;
        this.key = key;
        this.page = page;
    }

    @Override
    public void onResult(final int status, final Object data) {
        if (this.handler == null) {
            return;
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (refresh && callback != null) {
                    callback.onReset();
                }
                HomePageRequester.LoadResult result = owner.parseHomePageSync(key, refresh, data, status, page);
                Message msg = handler.obtainMessage();
                msg.what = 101;
                msg.obj = result;
                if (callback != null) {
                    callback.onLoaded(msg);
                } else {
                    handler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public void onJsonResult(JSONObject json) {
        onResult(5, null);
    }
}
