/*
 * Runs on the adapter's handler after FollowCallback.onError receives a UserTag. It hides loading
 * if the context is a BaseActivity, then passes the result to updateFollowState only when it
 * equals the callback's own tag.
 */
package app.follow4;

import android.content.Context;

import app.live.room.BaseActivity;
import user.list.UserTag;

public class FollowSuccessTask implements Runnable {
    public final FollowCallback callback;
    public final Object result;

    public FollowSuccessTask(FollowCallback followCallback, Object obj) {
        this.callback = followCallback;
        this.result = obj;
    }

    @Override
    public void run() {
        // This cast holds because FollowCallback posts this task only for UserTag results.
        UserTag userTag = (UserTag) this.result;
        Context context = this.callback.adapter.context;
        if (context != null && (context instanceof BaseActivity)) {
            ((BaseActivity) context).dismissLoading();
        }
        if (userTag.equals(this.callback.userTag)) {
            this.callback.adapter.updateFollowState(userTag);
        }
    }
}
