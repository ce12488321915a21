/*
 * Notifies the main activity's dialogQueue that a dialog closed, passing the activity itself along
 * with the call.
 */
package app.live.ui3;

import android.content.DialogInterface;

import app.main.MainActivity;

public class DialogDismissListener5 implements DialogInterface.OnDismissListener {
    public final MainActivity owner;
    
    public DialogDismissListener5(MainActivity owner) {
        this.owner = owner;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.dialogQueue.onDialogDismissed(owner);
    }
}
