/*
 * Receives a load result and posts it to the record list fragment's main handler as a
 * LoadResultRunnable, together with whether the load was a refresh. The fragment updates therefore
 * run on that handler's thread.
 */
package com.beldetia.anchor.subscription.fragment;

import com.beldetia.user.fra.BaseFra;

import app.media2.ResultCallback;

public class LoadCallback implements ResultCallback {
    public final AnchorSubscriptionRecordListFragment fragment;
    public final boolean refresh;

    public LoadCallback(AnchorSubscriptionRecordListFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        BaseFra fra = fragment;
        fra.mainHandler.post(new LoadResultRunnable(this, resultCode, result));
    }
}
