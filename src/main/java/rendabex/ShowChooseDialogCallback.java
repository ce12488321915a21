/*
 * Confirm does nothing. Cancel dismisses the host dialog if it is showing, then shows the CHOOSE
 * panel with the flags true and false.
 */
package rendabex;

import app.dialog20.DialogFactory;

public class ShowChooseDialogCallback implements DialogFactory.ConfirmCancelCallback {


    public final CallTimer$ChooseHandler$Callback owner;

    public ShowChooseDialogCallback(CallTimer$ChooseHandler$Callback owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel2() {
        // The host is reached through owner.parent.host; the dismiss runs only when a dialog
        // exists and is showing, and always before showPanel.
        if (this.owner.parent.host.dialog != null  &&this.owner.parent.host.dialog.isShowing()) {
            this.owner.parent.host.dialog.dismiss();
        }
        this.owner.parent.host.showPanel(CallTimer.SHOW_TYPE.CHOOSE, true, false);
    }
}
