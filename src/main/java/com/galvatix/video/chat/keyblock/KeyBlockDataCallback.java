/*
 * Applies a page-load result to a KeyBlockDialog on that dialog's handler. On err 1 the result is
 * cast to KeyBlockPage, stored as the dialog's page, and passed to onPageLoaded and then
 * refreshList. Any other code refreshes with null and leaves the stored page unchanged. The
 * loading view is hidden in both cases.
 */
package com.galvatix.video.chat.keyblock;

import android.view.View;

import app.media2.ResultCallback;
import keyblock.KeyBlockPage;

public class KeyBlockDataCallback implements ResultCallback {
    public final KeyBlockDialog dialog;

    public KeyBlockDataCallback(KeyBlockDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int err, final Object result) {
        dialog.handler.post(new Runnable() {
            @Override
            public void run() {
                if (err == 1) {
                    // The result must be a KeyBlockPage whenever err is 1; any other type throws
                    // ClassCastException.
                    KeyBlockPage page = (KeyBlockPage) result;
                    dialog.page = page;
                    dialog.onPageLoaded(page);
                    dialog.refreshList(page);
                } else {
                    dialog.refreshList(null);
                }

                dialog.loadingView.setVisibility(View.GONE);
            }
        });
    }
}
