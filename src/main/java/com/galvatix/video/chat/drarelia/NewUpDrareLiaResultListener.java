/*
 * Receives the result of an asynchronous live-details action and handles it on the dialog's main
 * handler. A result code of 1 shows one toast and reloads the dialog's details. Any other code
 * shows a different toast.
 */
package com.galvatix.video.chat.drarelia;

import com.plusme.live.R;

import app.core3.AppManager;
import app.media2.ResultCallback;
import app.util3.ToastUtils;

public class NewUpDrareLiaResultListener implements ResultCallback {
    public final NewUpDrareLiaDialog dialog;

    public NewUpDrareLiaResultListener(NewUpDrareLiaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int code, final Object data) {
        // Posting to the dialog's handler moves the toasts and the reload off the callback's
        // thread. The data argument is never read.
        this.dialog.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 1) {
                    ToastUtils.showToast(AppManager.getAppContext(), R.string.jzj, 0);
                    NewUpDrareLiaResultListener.this.dialog.loadDrareLia();
                    return;
                }
                ToastUtils.showToast(AppManager.getAppContext(), R.string.jzi, 0);
            }
        });
    }
}
