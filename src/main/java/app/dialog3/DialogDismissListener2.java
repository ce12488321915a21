/*
 * Resets the RecordController through its static reset when the dialog is cancelled; the dismiss
 * and destroy listeners run the same reset.
 */
package app.dialog3;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class DialogDismissListener2 implements Dialog2.OnCancelListener {
    public final RecordController owner;

    public DialogDismissListener2(RecordController recordController) {
        owner = recordController;
    }

    @Override
    public void onCancel(Dialog2 dialog) {
        RecordController.reset(owner);
    }
}
