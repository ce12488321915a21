/*
 * Drops NineBeamHostControl's confirmDialog reference whenever the dialog is dismissed, however it
 * was closed.
 */
package app.vcall.ui;

import android.content.DialogInterface;

public class ClearOnDismissListener implements DialogInterface.OnDismissListener {
    public final NineBeamHostControl owner;
    public ClearOnDismissListener(NineBeamHostControl owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.owner.confirmDialog = null;
    }
}
