/*
 * When the item popup closes while the charge dialog is still open, this tells the dialog an item
 * was picked. Then, 200 ms later, it attaches the dialog's click listener to the confirm and
 * cancel views, but only if both exist.
 */
package app.dialog5;

import android.widget.PopupWindow;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final ChargeDialog dialog;

    public PopupDismissListener(ChargeDialog chargeDlg) {
        this.dialog = chargeDlg;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public void onDismiss() {
        ChargeDialog chargeDialog = this.dialog;
        if (chargeDialog.dismissed) {
            return;
        }
        chargeDialog.onItemPicked();
        this.dialog.rootView.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // The dialog can be dismissed during the 200 ms delay, so the check is repeated
                // before its views are touched.
                if (PopupDismissListener.this.dialog.dismissed) {
                    return;
                }
                if (PopupDismissListener.this.dialog.confirmView != null && PopupDismissListener.this.dialog.cancelView != null) {
                    PopupDismissListener.this.dialog.confirmView.setOnClickListener(PopupDismissListener.this.dialog.clickListener);
                    PopupDismissListener.this.dialog.cancelView.setOnClickListener(PopupDismissListener.this.dialog.clickListener);
                }
            }
        }, 200L);
    }
}
