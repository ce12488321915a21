/*
 * Resets the RecordController through its static reset when the dialog is destroyed; the dismiss
 * and cancel listeners run the same reset.
 */
package app.dialog3;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class DialogCloseListener implements Dialog2.OnDestroyListener {
    public final RecordController owner;

    public DialogCloseListener(RecordController recordController) {
        owner = recordController;
    }

    @Override
    public void onDestroy(Dialog2 dialog) {
        RecordController.reset(owner);
    }
}
