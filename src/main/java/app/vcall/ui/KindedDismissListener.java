/*
 * Clears NineBeamVcallControl's dialog reference on dismissal. Kind 0 and every other kind do the
 * same thing, so kind never changes the result.
 */
package app.vcall.ui;

import android.content.DialogInterface;

public final class KindedDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final NineBeamVcallControl owner;

    public KindedDismissListener(NineBeamVcallControl owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (this.kind) {
            case 0:
                this.owner.dialog = null;
                break;
            default:
                this.owner.dialog = null;
        }
    }
}
