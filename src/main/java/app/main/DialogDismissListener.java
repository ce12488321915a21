/*
 * On dismissal, clears the owning MainActivity's bindingHelper and asks its dialogQueue to show
 * the next dialog, reaching the activity through the OwnerRef given at construction.
 */
package app.main;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity.OwnerRef owner;

    public DialogDismissListener(MainActivity.OwnerRef ref) {
        this.owner = ref;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        MainActivity activity = this.owner.activity;
        activity.bindingHelper = null;
        activity.dialogQueue.showNext(activity);
    }
}
