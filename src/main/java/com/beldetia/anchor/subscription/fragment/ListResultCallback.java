/*
 * Carries the list fragment and the refresh flag of one load, and moves its reply onto the
 * fragment's mainHandler, where ListResultRunnable applies it.
 */
package com.beldetia.anchor.subscription.fragment;

import app.media2.ResultCallback;

public class ListResultCallback implements ResultCallback {
    public final AnchorSubscriptionListFragment fragment;
    public final boolean refresh;

    public ListResultCallback(AnchorSubscriptionListFragment listFragment, boolean refresh) {
        this.fragment = listFragment;
        this.refresh = refresh;
    }

    @Override
    public void onResult(int code, Object data) {
        int initValue = AnchorSubscriptionListFragment.INIT_VALUE;
        fragment.mainHandler.post(new ListResultRunnable(this, code, data));
    }
}
