/*
 * Sets the panel's pendingDialog to null when that dialog is cancelled, so the panel stops holding
 * a dialog that has closed.
 */
package app.live.callback3;

import android.content.DialogInterface;

import app.gift.GiftPanelDialog;

public class GiftDialogCancelListener implements DialogInterface.OnCancelListener {
    public final GiftPanelDialog panel;

    public GiftDialogCancelListener(GiftPanelDialog panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.panel.pendingDialog = null;
    }
}
