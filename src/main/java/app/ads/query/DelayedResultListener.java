/*
 * Turns an asynchronous result into UI work posted on the dialog's handler. A result code of 1
 * dismisses the dialog, shows one toast, notifies the close callback and records counts. Any other
 * code dismisses the dialog with a different toast.
 */
package app.ads.query;

import com.plusme.live.R;

import app.media2.ResultCallback;
import app.util3.ToastUtils;

public class DelayedResultListener implements ResultCallback {

    public final ConfirmDialog panel;

    public DelayedResultListener(ConfirmDialog confirmDialog) {
        this.panel = confirmDialog;
    }

    @Override
    public void onResult(int resultCode, Object resultData) {
        if (resultCode == 1) {
            // Posting runs the work on the handler's thread; each runnable first checks that the
            // dialog's context is still alive, so a finished screen is not touched.
            panel.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!ConfirmDialog.isContextAlive(panel.context)) {
                        return;
                    }
                    // Without a close callback nothing happens here, not even the dismiss. Counts
                    // are recorded with 6 for mode 3, else the limit, plus 0 and 2.
                    if (panel.callback != null) {
                        panel.dismiss();
                        ToastUtils.showToast(panel.context, R.string.gt, 0);
                        panel.callback.onClose();
                        ConfirmDialog.saveCounts(
                                panel.mode == 3 ?
                                        6
                                        :
                                        panel.limit
                                , 0, 2);
                    }
                }
            });
        } else {
            panel.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!ConfirmDialog.isContextAlive(panel.context)) {
                        return;
                    }
                    panel.dismiss();
                    ToastUtils.showToast(panel.context, R.string.gu, 0);
                }
            });
        }
    }
}
