/*
 * Handles a dialog dismissal by kind. Kind 0 treats target as NineBeamHostControl and clears its
 * dialog2. Any other kind treats target as MainActivity and calls onDialogDismissed on its
 * dialogQueue. A target of the wrong type fails the cast.
 */
package app.vcall.ui;

import android.content.DialogInterface;

import app.main.MainActivity;

public final class TargetDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public TargetDismissListener (Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (this.kind) {
            case 0:
                NineBeamHostControl self0 = (NineBeamHostControl)this.target;
                self0.dialog2 = null;
                break;
            default:
                MainActivity self = (MainActivity)this.target;
                self.dialogQueue.onDialogDismissed(self);
        }
    }
}
