/*
 * Clears the owning UnityActivity's dialogProxy when the dialog is dismissed, so onResume and
 * onDestroy there stop dismissing a dialog that is gone.
 */
package live;

import android.content.DialogInterface;

import app.dialog3.ShareDialog;

public class DialogListenerAdapter implements ShareDialog.Callback2, DialogInterface.OnDismissListener {
    public final UnityActivity.ActivityWrapper holder;

    public DialogListenerAdapter(UnityActivity.ActivityWrapper wrapper) {
        this.holder = wrapper;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.holder.activity.dialogProxy = null;
    }
}
