/*
 * Shows a toast with a fixed string on the record fragment's activity, but only while that
 * activity is alive, so a late run after teardown does nothing.
 */
package app.listeners;

import com.plusme.live.R;

import app.share.RecordFragment;

import app.util3.ToastUtils;

public class ToastTask implements Runnable {

    public final RecordFragment owner;

    public ToastTask(RecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.isActivityAlive()) {
            ToastUtils.showToast(owner.attachedActivity, R.string.jwe, 0);
        }
    }
}
