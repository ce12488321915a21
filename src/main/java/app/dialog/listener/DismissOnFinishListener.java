/*
 * Adapts a FinishCallback so that whatever signals finish closes one RechargeDialogFragment.
 */
package app.dialog.listener;

import app.listeners.FinishCallback;
import app.live.chat.RechargeDialogFragment;

/**
 * finish后关闭dialog
 */
public class DismissOnFinishListener implements FinishCallback {

    /**
     * The dialog to close, fixed at construction.
     */
    public final RechargeDialogFragment dialog;

    public DismissOnFinishListener(RechargeDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
    }
}
