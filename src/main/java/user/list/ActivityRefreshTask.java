/*
 * Runnable that FollowCallback posts on the adapter's handler when a follow request fails; it
 * hides the loading indicator if the adapter's activity is a BaseActivity.
 */
package user.list;

import android.app.Activity;

import app.live.room.BaseActivity;

public class ActivityRefreshTask implements Runnable {
    public final FollowCallback outer;

    public ActivityRefreshTask(FollowCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        Activity ac = outer.adapter.activity;
        if (ac != null && ac instanceof BaseActivity) {
            ((BaseActivity) ac).dismissLoading();
        }
    }
}
