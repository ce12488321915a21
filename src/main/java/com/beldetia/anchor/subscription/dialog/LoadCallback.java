/*
 * Receives the member-list result and posts it, with the refresh flag fixed at request time, to
 * the dialog's handler as a LoadResultRunnable, so dialog state changes on that handler.
 */
package com.beldetia.anchor.subscription.dialog;

import app.media2.ResultCallback;

public class LoadCallback implements ResultCallback {
    public LoadCallback(AnchorSubscriptionVipListDialog dialog, boolean refresh) {
        this.dialog = dialog;
        this.refresh = refresh;
    }

    @Override
    public void onResult(int code, Object data) {
        AnchorSubscriptionVipListDialog dialog = this.dialog;

        dialog.handler.post(new LoadResultRunnable(this, code, data));
    }

    public final AnchorSubscriptionVipListDialog dialog;

    public final boolean refresh;
}
