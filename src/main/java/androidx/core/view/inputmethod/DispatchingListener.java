package androidx.core.view.inputmethod;

import android.view.View;

import app.ads.query.ConfirmDialog;

/**
 * The click listener of a ConfirmDialog's two buttons: confirm sends the report and closes the
 * dialog; cancel closes it and tells the dialog's close callback.
 */
public final class DispatchingListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public DispatchingListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (view == dialog.confirmButton) {
            ConfirmDialog.submit(dialog);
            dialog.dismiss();
        } else {
            dialog.dismiss();
            if (dialog.callback != null) {
                dialog.callback.onClose();
            }
        }
    }
}
