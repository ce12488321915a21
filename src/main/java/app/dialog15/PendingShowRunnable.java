/*
 * Holds one dialog reference and, whenever run, writes the dialog's shared pageLoaded state that
 * openIfReady reads.
 */
package app.dialog15;

import app.dialog2.AutoDismissDialog;

// Marks the dialog's page as loaded, then lets the dialog decide whether it can open.
public class PendingShowRunnable implements Runnable {
    public final AutoDismissDialog dialog;

    public PendingShowRunnable(AutoDismissDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        AutoDismissDialog dialog = this.dialog;
        dialog.pageLoaded = true;
        // Runs only after the flag is written, so openIfReady always sees pageLoaded as true.
        AutoDismissDialog.openIfReady(dialog);
    }
}
