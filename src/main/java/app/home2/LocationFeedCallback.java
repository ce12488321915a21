package app.home2;

import android.os.Handler;
import android.os.Message;

import app.home.tab.ResultCallback;
import app.media2.JsonResultCallback;

import org.json.JSONObject;

// Hands a page of the nearby feed (home tab 11, keyed by its number like every home channel) to
// the requester's parser on the handler's thread, then the result to the callback as message 101.
public class LocationFeedCallback implements JsonResultCallback {
    public static final int TAB_TYPE = 11;

    public final HomePageRequester owner;
    public final Handler handler;
    public final boolean refresh;
    public final ResultCallback callback;
    public final int page;
    public final int source;

    public LocationFeedCallback(HomePageRequester requester, Handler handler, boolean refresh, ResultCallback callback, int page, int source) {
        this.owner = requester;
        this.handler = handler;
        this.refresh = refresh;
        this.callback = callback;
        this.page = page;
        this.source = source;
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
                HomePageRequester.LoadResult result = owner.parseHomePageData(handler, String.valueOf(TAB_TYPE), refresh, data, status, page);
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
