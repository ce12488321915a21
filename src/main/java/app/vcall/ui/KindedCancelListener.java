/*
 * On cancel, kind 0 clears NineBeamVcallControl's dialog field. Any other kind cancels the target
 * WebDialog. A target of the wrong type fails the cast.
 */
package app.vcall.ui;

import android.content.DialogInterface;

import com.facebook.internal.WebDialog;

public final class KindedCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public KindedCancelListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (this.kind) {
            case 0:
                NineBeamVcallControl self0 = (NineBeamVcallControl)this.target;
                self0.dialog = null;
                break;
            default:
                WebDialog self = (WebDialog)this.target;
                self.cancel();
        }
    }
}
