/*
 * On code 1 with a FeedItem result, stores the item as the dialog's info and refreshes the dialog
 * on the main thread with the confirm button enabled.
 */
package app.ui.recharge;

import app.media2.ResultCallback;
import app.model5.FeedItem;
import app.async.MainHandler;

public class GoldInfoCallback implements ResultCallback {
    public final GoldRechargeDialog dialog;

    public GoldInfoCallback(GoldRechargeDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onResult(int code, Object result) {
        if (code == 1 && result instanceof FeedItem) {
            // Assigned on the calling thread before the posted refresh, even if the dialog has
            // already closed.
            dialog.info = (FeedItem) result;
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    // A closed dialog is not redrawn.
                    if (!dialog.isShowing()) {
                        return;
                    }
                    dialog.refreshViews(true);
                }
            });
        }
    }
}
