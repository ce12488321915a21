/*
 * Reports the result of an announcement save for LiveRoomAnnouncementDialog: the stored result is
 * cast to Boolean, and on success a toast is shown and the submitted text is passed to the
 * dialog's confirm listener; on failure a different toast is shown.
 */
package com.beldetia.live.activity.dialog;

import com.plusme.live.R;

import app.util3.ToastUtils;

public class AnnouncementResultTask implements Runnable {
    public final LiveRoomAnnouncementDialog dialog;
    public final Object result;
    public final String message;

    public AnnouncementResultTask(LiveRoomAnnouncementDialog dialog, Object result, String text) {
        this.dialog = dialog;
        this.result = result;
        this.message = text;
    }

    @Override
    public void run() {
        // The result must be a Boolean, since any other type throws ClassCastException and null
        // fails on unboxing. On success with no confirm listener, no toast is shown either.
        if (((Boolean) this.result).booleanValue()) {
            if (this.dialog.confirmListener != null) {
                ToastUtils.showToast(this.dialog.context, R.string.zf, 0);
                this.dialog.confirmListener.onConfirm(this.message);
            }
        } else {
            ToastUtils.showToast(this.dialog.context, R.string.zk, 0);
        }

    }
}
