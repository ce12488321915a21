/*
 * Reacts to a MessageTextProvider state report by hiding the share dialog's loading indicator,
 * ignoring both the flag and the code.
 */
package com.galvatix.video.chat.presenter.aitools.dialog;

import app.share.MessageTextProvider;

public class ShareDialogCallback implements MessageTextProvider.ResultCallback {
    public final AIToolShareDialog dialog;

    public ShareDialogCallback(AIToolShareDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean flag, int code) {
        // Work is posted to the dialog's mainHandler, and the dialog's activity is checked only
        // when the task runs.
        this.dialog.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ShareDialogCallback.this.dialog.isShowing()) {
                    return;
                }
                ShareDialogCallback.this.dialog.setLoadingVisible(false);
            }
        });
    }
}
