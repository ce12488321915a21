/*
 * Handles the result of a claim submitted from BonusDialog on the main thread. The dialog's action
 * button is enabled again, then code 1 runs the dialog's claim-success step and shows a success
 * toast, while any other code shows a failure toast.
 */
package app.share;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.util3.ToastUtils;

import com.plusme.live.R;

public class SubmitResultCallback implements ResultCallback {
    public final BonusDialog dialog;

    public SubmitResultCallback(BonusDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int code, final Object data) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                // The button is re-enabled before the branch, so it works again whether the claim
                // succeeded or failed.
                SubmitResultCallback.this.dialog.actionButton.setEnabled(true);
                if (code == 1) {
                    SubmitResultCallback.this.dialog.onClaimSuccess();
                    ToastUtils.showToast(SubmitResultCallback.this.dialog.context, R.string.cdp, 0);
                    // Returning here keeps the failure toast below from also showing.
                    return;
                }
                ToastUtils.showToast(SubmitResultCallback.this.dialog.context, R.string.ggl, 0);
            }
        });
    }
}
