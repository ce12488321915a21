/*
 * Dismisses the holder's dialog if one is set, but leaves the field set.
 */
package app.task.banner;

import android.app.Dialog;

public class DismissDialogTask implements Runnable {
    public final TaskDialog holder;

    public DismissDialogTask(TaskDialog holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Dialog dialog = holder.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
