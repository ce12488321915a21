package app.vcall.ui;

import android.content.DialogInterface;

/** The seat option sheet closed: the control may open it again. */
public class SeatDialogDismissListener implements DialogInterface.OnDismissListener {
    public final NineBeamVcallControl control;
    public final int kind;

    public SeatDialogDismissListener(NineBeamVcallControl control, int kind) {
        this.control = control;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        control.dialog = null;
    }
}
