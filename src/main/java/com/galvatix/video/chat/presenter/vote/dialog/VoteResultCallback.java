/*
 * Reports the outcome of the confirmed submit in LMVoteSelectViewDialog with a toast on the main
 * thread, using the success text for result code 1 and the failure text otherwise.
 */
package com.galvatix.video.chat.presenter.vote.dialog;

import com.plusme.live.R;

import app.async.MainHandler;
import app.core3.AppManager;
import app.media2.ResultCallback;
import app.util3.ToastUtils;

public class VoteResultCallback implements ResultCallback {

    public final LMVoteSelectViewDialog dialog;

    public VoteResultCallback(LMVoteSelectViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skipped once the dialog is destroyed; the toast uses the application context
                // rather than the dialog's.
                if (dialog.destroyed) {
                    return;
                }
                if (resultCode == 1) {
                    ToastUtils.showToast(AppManager.application, R.string.ing, 0);
                } else {
                    ToastUtils.showToast(AppManager.application, R.string.ims, 0);
                }
            }
        });
    }
}
