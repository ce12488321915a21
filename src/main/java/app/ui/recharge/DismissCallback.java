/*
 * Dismisses the given dialog on the main thread once a request reports code 1; any other code
 * leaves the dialog open.
 */
package app.ui.recharge;

import app.media2.ResultCallback;
import app.async.MainHandler;

public class DismissCallback implements ResultCallback {
    public final GoldRechargeDialog dialog;

    public DismissCallback(GoldRechargeDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onResult(int code, Object result) {
        if (code == 1) {
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
        }
    }
}
