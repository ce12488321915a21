package app.vcall.ui;

import android.content.DialogInterface;

/** The seat option sheet was cancelled by back or an outside tap: the control may open it again. */
public class SeatDialogCancelListener implements DialogInterface.OnCancelListener {
    public final NineBeamVcallControl control;
    public final int kind;

    public SeatDialogCancelListener(NineBeamVcallControl control, int kind) {
        this.control = control;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        control.dialog = null;
    }
}
