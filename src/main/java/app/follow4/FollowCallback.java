/*
 * Receives the result of the follow request sent from FollowListAdapter.onClick and hands the
 * follow-up work to the adapter's handler. onSuccess posts FollowFailTask, which flips the tag's
 * isFollowed back and hides loading. onError posts FollowSuccessTask when the result is a UserTag.
 */
package app.follow4;

import android.content.Context;

import app.live.room.BaseActivity;
import app.dialog20.ValueCallback2;
import user.list.UserTag;

public class FollowCallback implements ValueCallback2 {
    public final FollowListAdapter adapter;
    public final UserTag userTag;

    public FollowCallback(FollowListAdapter followListAdapter, UserTag userTag2) {
        this.adapter = followListAdapter;
        this.userTag = userTag2;
    }

    @Override
    public void onSuccess(Object result, boolean isSuccess) {
        FollowListAdapter followListAdapter = this.adapter;
        Context context = followListAdapter.context;
        // Posting is gated on BaseActivity because FollowFailTask casts the context to it without
        // checking.
        if (context != null && (context instanceof BaseActivity)) {
            followListAdapter.handler.post(new FollowFailTask(this));
        }
    }

    @Override
    public void onError(Object result, boolean isSuccess) {
        if (result == null) {
            return;
        }
        if (result instanceof UserTag) {
            this.adapter.handler.post(new FollowSuccessTask(this, result));
        }
    }
}
