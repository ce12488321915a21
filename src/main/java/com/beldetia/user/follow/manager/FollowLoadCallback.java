package com.beldetia.user.follow.manager;

import app.media2.ResultCallback;

/** Result of the follow list request: a successful load starts the manager's list again. */
public class FollowLoadCallback implements ResultCallback {
    public final FollowDataManager manager;

    public FollowLoadCallback(FollowDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code == 1) {
            manager.loadList(true, null);
        } else {
            manager.flags &= ~4;
            manager.dispatchEvent(FollowDataManager.UICallback.Event.ON_END_REFRESH);
        }
    }
}
