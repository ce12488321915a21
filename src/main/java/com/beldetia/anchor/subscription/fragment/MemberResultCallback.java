/*
 * Holds the member fragment and the refresh flag of one load, and posts its reply to the
 * fragment's mainHandler, where MemberResultRunnable applies it with that flag deciding replace or
 * append.
 */
package com.beldetia.anchor.subscription.fragment;

import app.media2.ResultCallback;

public class MemberResultCallback implements ResultCallback {
    public final AnchorSubscriptionMemberListFragment fragment;
    public final boolean refresh;

    public MemberResultCallback(AnchorSubscriptionMemberListFragment memberListFragment, boolean refresh) {
        this.fragment = memberListFragment;
        this.refresh = refresh;
    }

    @Override
    public void onResult(int code, Object data) {
        int initValue = AnchorSubscriptionMemberListFragment.INIT_VALUE;
        fragment.mainHandler.post(new MemberResultRunnable(this, code, data));
    }
}
