/*
 * Clears the owning UnityActivity's dialogProxy when the dialog is cancelled, so onResume and
 * onDestroy there stop dismissing a dialog that is gone.
 */
package live;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final UnityActivity.ActivityWrapper holder;

    public DialogCancelListener(UnityActivity.ActivityWrapper wrapper) {
        this.holder = wrapper;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        this.holder.activity.dialogProxy = null;
    }
}
