/*
 * Sets the panel's pendingDialog to null on dismiss. Together with the cancel listener, the field
 * ends up null whichever way the dialog closes.
 */
package app.live.callback3;

import android.content.DialogInterface;

import app.gift.GiftPanelDialog;

public class GiftDialogDismissListener implements DialogInterface.OnDismissListener {
    public final GiftPanelDialog panel;

    public GiftDialogDismissListener(GiftPanelDialog panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.panel.pendingDialog = null;
    }
}
