/*
 * Runs on the main handler after a follow error, dismissing loading on a BaseActivity host and
 * redrawing the adapter's rows.
 */
package app.chat11;

import app.live.room.BaseActivity;
public class FollowRefreshTask implements Runnable {
    public final FollowActionCallback callback;

    public FollowRefreshTask(FollowActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.adapter.activity != null && callback.adapter.activity instanceof BaseActivity) {
            ((BaseActivity) callback.adapter.activity).dismissLoading();
        }
        callback.adapter.notifyDataSetChanged();
    }
}
