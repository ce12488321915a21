/*
 * Reports code 104 whenever the dialog is dismissed, whether by a button, a back press or code. It
 * does nothing when the callback is null.
 */
package app.dialog20;

import android.content.DialogInterface;

public class DismissCallbackListener implements DialogInterface.OnDismissListener {
    public final DialogFactory.TipDialogCallback callback;

    public DismissCallbackListener(DialogFactory.TipDialogCallback callback) {
        this.callback = callback;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        DialogFactory.TipDialogCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onResult(104);
        }
    }
}
