/*
 * Dismiss listener that nulls the owning PolicyDialog's alertDialog field whenever the alert is
 * dismissed.
 */
package app.dialog13;

import android.content.DialogInterface;

public class ClearFieldOnDismiss implements DialogInterface.OnDismissListener {
    public final PolicyDialog dialog;

    public ClearFieldOnDismiss(PolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.alertDialog = null;
    }
}
