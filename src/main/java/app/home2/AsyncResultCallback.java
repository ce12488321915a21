/*
 * Hands each result to a DataLoadTask, posted through MainHandler.post2, together with the flag,
 * listener and suffix fixed at construction. A new task is built on every onResult call, so
 * results are never merged or dropped here.
 */
package app.home2;

import app.async.MainHandler;
import app.home.tab.ResultCallback;
import app.media2.JsonResultCallback;
import app.ui.listeners2.DataLoadTask;

import org.json.JSONObject;

public class AsyncResultCallback implements JsonResultCallback {
    public final HomePageRequester api;
    public final boolean flag;
    public final ResultCallback listener;
    public final String suffix;

    public AsyncResultCallback(HomePageRequester api, boolean flag, ResultCallback listener, String suffix) {
        this.api = api;
        this.flag = flag;
        this.listener = listener;
        this.suffix = suffix;
    }

    @Override
    public void onResult(int code, Object data) {
        boolean flag = this.flag;
        ResultCallback listener = this.listener;
        String suffix = this.suffix;
        Runnable task = new DataLoadTask(this, flag, listener, suffix, data, code);
        MainHandler.post2(task);
    }

    @Override
    public void onJsonResult(JSONObject json) {
        // A JSON result does not pass the object on: it is forwarded as code 5 with null data.
        onResult(5, null);
    }
}
