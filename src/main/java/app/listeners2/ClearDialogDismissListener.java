/*
 * Clears the notice list activity's sessionHelper whenever the clear confirmation dialog is
 * dismissed, so the next tap on the clear control can create the dialog again.
 */
package app.listeners2;

import android.content.DialogInterface;

import app.ui8.NoticeListActivity;

public class ClearDialogDismissListener implements DialogInterface.OnDismissListener {

    public final NoticeListActivity dialog;

    public ClearDialogDismissListener(NoticeListActivity activity) {
        this.dialog = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.sessionHelper = null;
    }
}
