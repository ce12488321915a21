/*
 * When the dialog is dismissed, clears the parent EventReporter's dialog field so it no longer
 * points at the closed dialog.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final EventReporter parent;

    public DialogDismissListener(EventReporter parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        parent.dialog = null;
    }
}
