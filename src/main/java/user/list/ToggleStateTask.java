/*
 * Runnable that FollowCallback posts after a successful follow request; it inverts the shared
 * UserTag's isFollowed flag and hides the loading indicator.
 */
package user.list;

import android.app.Activity;

import app.live.room.BaseActivity;

public class ToggleStateTask implements Runnable {
    public final FollowCallback outer;

    public ToggleStateTask(FollowCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.userTag.isFollowed ^= true;
        Activity ac = outer.adapter.activity;
        if (ac != null && ac instanceof BaseActivity) {
            ((BaseActivity) ac).dismissLoading();
        }
    }
}
