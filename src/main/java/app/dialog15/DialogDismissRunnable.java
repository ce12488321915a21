/*
 * Wraps a dismiss call on one fixed dialog so it can be passed wherever a Runnable is expected.
 */
package app.dialog15;

import app.dialog2.AutoDismissDialog;

// Dismisses the dialog when run.
public class DialogDismissRunnable implements Runnable {
    public final AutoDismissDialog dialog;

    public DialogDismissRunnable(AutoDismissDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
