/*
 * First-stage callback of a home-page request. In async mode a result starts a second request
 * through the HTTP manager, and its DispatchCallback later calls dispatchRequest with that
 * request's data. Otherwise dispatchRequest is called at once with null data. A JSON result is
 * forwarded as onResult(5, null).
 */
package app.ui.listeners2;

import android.os.Handler;

import app.home2.HomePageRequester;
import app.media2.JsonResultCallback;
import app.request9.BannerRequest;

import com.beldetia.common.http.HttpManager;

import org.json.JSONObject;

/** 首页数据加载回调：async 时先经 HttpManager 发起请求，再调用 HomePageRequester.dispatchRequest */
public class PageLoadCallback implements JsonResultCallback {

    public final HomePageRequester owner;
    public final boolean async;
    public final String key;
    public final Handler handler;
    public final int type;
    public final int count;
    public final app.home.tab.ResultCallback listener;

    public PageLoadCallback(HomePageRequester owner2, boolean async, String key, Handler handler, int type, int count, app.home.tab.ResultCallback listener) {
        this.owner = owner2;
        this.async = async;
        this.key = key;
        this.handler = handler;
        this.type = type;
        this.count = count;
        this.listener = listener;
    }

    @Override
    public void onResult(int i, Object data) {
        if (this.async) {
            HttpManager inst = HttpManager.getInstance();
            // async goes in the forceRefresh slot, so it is always true on this path, while i and
            // data travel on as index and extra.
            DispatchCallback QueryCallback = new DispatchCallback(this, key, handler, async, type, count, listener, i, data);
            inst.enqueue(new BannerRequest(QueryCallback));
            return;
        }
        // Synchronous path: the first result's code and data go straight to dispatchRequest, with
        // null as the final data argument.
        HomePageRequester.dispatchRequest(owner, key, handler, async, this.type, this.count, this.listener, i, data, null);
    }

    @Override
    public void onJsonResult(JSONObject data) {
        // The JSON payload is dropped; only the code 5 is passed to onResult.
        onResult(5, null);
    }
}
