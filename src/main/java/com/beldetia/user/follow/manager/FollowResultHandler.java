package com.beldetia.user.follow.manager;

import app.attribute.DispatchRunnable;
import app.media2.ResultCallback;

import model4.Channel;

/**
 * Result of a request for one more channel of the follow list: a channel that came back is moved
 * to the main thread, where the manager marks the live part loaded and hands the channel on.
 */
public class FollowResultHandler implements ResultCallback {
    public final FollowDataManager manager;

    public FollowResultHandler(FollowDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code == 1 && data instanceof Channel) {
            manager.mainHandler.post(new DispatchRunnable(this, data, 6));
        }
    }
}
