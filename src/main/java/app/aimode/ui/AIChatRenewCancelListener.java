/*
 * Handles the result of a renewal cancel. It posts to the main thread through MainHandler.post2,
 * shows a toast only when the code is 0x01, and then dismisses the renew dialog for every code.
 */
package app.aimode.ui;

import com.live.lmaimode.dialog.AIChatRenewDialog;
import com.plusme.live.R;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.util3.ToastUtils;

public class AIChatRenewCancelListener implements ResultCallback {
    public final AIChatRenewDialog dialog;
    public AIChatRenewCancelListener(AIChatRenewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        // The toast and the dismiss both touch the UI, so they run inside the Runnable posted to
        // the main handler.
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 0x01) {
                    ToastUtils.showToast(null, R.string.eqg, 1);
                }

                dialog.dismiss();
            }
        });
    }
}
