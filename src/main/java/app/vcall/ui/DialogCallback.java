/*
 * Cancel callback for the presenter's pendingDialog. It dismisses the dialog and clears the field;
 * confirm has no body.
 */
package app.vcall.ui;

import app.dialog20.DialogFactory;

public class DialogCallback implements DialogFactory.ConfirmCancelCallback {
    public final NineBeamVcallPresenter host;

    public DialogCallback(NineBeamVcallPresenter nineBeamVcallPresenter) {
        this.host = nineBeamVcallPresenter;
    }

    @Override
    public void onConfirm() { }

    @Override
    public void onCancel2() {
        // The null check covers a cancel that arrives after the field has already been cleared.
        if (host.pendingDialog != null) {
            host.pendingDialog.dismiss();
            host.pendingDialog = null;
        }
    }
}
