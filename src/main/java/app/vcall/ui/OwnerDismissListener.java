/*
 * Clears the owning GroupApplyDialog's dialog field when the sheet closes, so the next showDialog
 * builds a fresh one. It first reads the host view through the callback when one is set.
 */
package app.vcall.ui;

import android.content.DialogInterface;

public class OwnerDismissListener implements DialogInterface.OnDismissListener {
    public final GroupApplyDialog owner;

    public OwnerDismissListener (GroupApplyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (owner.callback != null) {
            NineBeamVcallPresenter.VCallHostView hostView = ((NineBeamVcallPresenter) owner.callback).hostView;
        }
        owner.dialog = null;
    }
}
