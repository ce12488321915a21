/*
 * When the dialog is dismissed, the activity's guideDialog field is set to null, so later checks
 * of that field see no open guide.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import app.home2.AnchorProfileActivity;

public class DialogDismissClearListener implements DialogInterface.OnDismissListener {
    public final AnchorProfileActivity dialog;

    public DialogDismissClearListener(AnchorProfileActivity dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.dialog.guideDialog = null;
    }
}
