/*
 * Flips back the isFollowed change that FollowListAdapter.onClick made before sending the request,
 * then hides loading. The BaseActivity cast relies on FollowCallback checking the context type
 * before posting this task.
 */
package app.follow4;

import app.live.room.BaseActivity;
import user.list.UserTag;

public class FollowFailTask implements Runnable {
    public final FollowCallback callback;

    public FollowFailTask(FollowCallback followCallback) {
        this.callback = followCallback;
    }

    @Override
    public void run() {
        UserTag userTag = this.callback.userTag;
        userTag.isFollowed = !userTag.isFollowed;
        ((BaseActivity) this.callback.adapter.context).dismissLoading();
    }
}
