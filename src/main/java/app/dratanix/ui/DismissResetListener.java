/*
 * Clears one of two fields on BagGoodsFragment when a dialog is dismissed: kind 0 clears
 * shownDialog and any other kind clears oldReachableConnectivity, so the fragment stops holding
 * that reference.
 */
package app.dratanix.ui;

import android.content.DialogInterface;

import app.bag.BagGoodsFragment;

public final class DismissResetListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final BagGoodsFragment owner;

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                this.owner.shownDialog = null;
                return;
            default:
                this.owner.oldReachableConnectivity = null;
                return;
        }
    }

    public DismissResetListener(BagGoodsFragment bagGoodsFragment, int kind) {
        this.kind = kind;
        this.owner = bagGoodsFragment;
    }
}
