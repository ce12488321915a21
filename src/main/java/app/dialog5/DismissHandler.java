/*
 * When the dialog it listens to is dismissed, this closes the charge dialog as well. If a pay
 * listener was given, it then passes the chosen group and the stored flag to that listener.
 * PayStateHandler attaches it to the tip dialog it shows after a rank-1 result.
 */
package app.dialog5;

import android.content.DialogInterface;

public class DismissHandler implements DialogInterface.OnDismissListener {
    public final ChargeDialog dialog;
    public final ChargeDialog.PayDialogListener listener;
    public final ChargeOrder.ChargeGroup option;
    public final boolean success;

    public DismissHandler(ChargeDialog chargeDlg, ChargeDialog.PayDialogListener listener, ChargeOrder.ChargeGroup option, boolean flag) {
        this.dialog = chargeDlg;
        this.listener = listener;
        this.option = option;
        this.success = flag;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        this.dialog.dismiss();
        ChargeDialog.PayDialogListener payDialogListener = this.listener;
        if (payDialogListener != null) {
            boolean flag = this.success;
            payDialogListener.onDismissed(this.option, flag);
        }
    }
}
