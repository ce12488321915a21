/*
 * Adapts a response listener to a paging result callback. onResult may be called on any thread and
 * posts a GroupDetailDeliverTask carrying the status code and payload to the captured Handler, so
 * that delivery runs on that handler's thread with the loader's refresh flag and callback.
 */
package app.group2;

import android.os.Handler;

import listener.ResponseListener;

import paging.ResultCallback;

public class GroupDetailCallback implements ResponseListener {
    public final GroupDetailLoader loader;
    public final Handler handler;
    public final boolean refresh;
    public final ResultCallback resultCallback;

    public GroupDetailCallback(GroupDetailLoader groupDetailLoader, Handler handler, boolean refresh, ResultCallback resultCallback) {
        this.loader = groupDetailLoader;
        this.handler = handler;
        this.refresh = refresh;
        this.resultCallback = resultCallback;
    }

    @Override // listener.ResponseListener
    public void onResult(int i, Object obj) {
        this.handler.post(new GroupDetailDeliverTask(this, i, obj));
    }
}
