/*
 * When the owner's main dialog is dismissed, its reference is cleared, so later handlers see null
 * instead of a closed dialog.
 */
package app.chat.join;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final DatePickerDialog2 owner;

    public DialogDismissListener(DatePickerDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.owner.dialog = null;
    }

}
