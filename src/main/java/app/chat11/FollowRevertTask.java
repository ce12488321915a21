/*
 * Runs on the main handler after a follow success, flipping the tag's follow state back and
 * dismissing loading on a BaseActivity host.
 */
package app.chat11;

import app.live.room.BaseActivity;
public class FollowRevertTask implements Runnable {
    public final FollowActionCallback callback;

    public FollowRevertTask(FollowActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.userTag.isFollowed = !callback.userTag.isFollowed;

        if (callback.adapter.activity != null && callback.adapter.activity instanceof BaseActivity) {
            ((BaseActivity) callback.adapter.activity).dismissLoading();
        }
    }
}
