/*
 * When the invalid-birthday notice from GenderBirthdayDialog is dismissed, this clears the owner's
 * loadingDialog field so that a later invalid date can create and show a new notice.
 */
package app.dialog20;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final GenderBirthdayDialog owner;

    public DialogDismissListener(GenderBirthdayDialog genderBirthdayDialog) {
        this.owner = genderBirthdayDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.owner.loadingDialog = null;
    }
}
