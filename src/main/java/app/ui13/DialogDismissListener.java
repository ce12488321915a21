/*
 * Clears the activity's security helper reference whenever the dialog is dismissed, by a button or
 * in any other way.
 */
package app.ui13;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final DialogHolder holder;

    public DialogDismissListener(DialogHolder dialogHolder) {
        this.holder = dialogHolder;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        this.holder.owner.alertDialog = null;
    }
}
