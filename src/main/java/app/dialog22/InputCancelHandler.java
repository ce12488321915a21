/*
 * Cancel callback for an InputDialog that calls onConfirm on its InputConfirmListener, if set,
 * then clears the owner's dialog reference.
 */
package app.dialog22;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class InputCancelHandler implements Dialog2.OnCancelListener {
    public final InputDialog owner;

    public InputCancelHandler(InputDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onCancel(Dialog2 dialog) {
        InputDialog inputDialog = owner;
        if (inputDialog.listener != null) {
            ((InputConfirmListener) inputDialog.listener).onConfirm();
        }
        owner.dialog = null;
    }
}
