/*
 * Resets the RecordController through its static reset when the dialog is dismissed; the cancel
 * and destroy listeners run the same reset.
 */
package app.dialog3;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class DialogCancelListener implements Dialog2.OnDismissListener {
    public final RecordController owner;


    public DialogCancelListener(RecordController recordController) {
        owner = recordController;
    }

    @Override
    public void onDismiss(Dialog2 dialog) {
        RecordController.reset(owner);

    }
}
