/*
 * Dismiss callback for an InputDialog that calls onConfirm on its listener, which must be an
 * InputConfirmListener, then clears the owner's dialog reference.
 */
package app.dialog22;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class InputDismissHandler implements Dialog2.OnDismissListener {
    public final InputDialog owner;

    public InputDismissHandler(InputDialog inputDialog) {
        owner = inputDialog;
    }

    @Override
    public void onDismiss(Dialog2 dialog) {
        InputDialog inst = owner;
        if (inst.listener != null) {
            ((InputConfirmListener) inst.listener).onConfirm();
        }
        owner.dialog = null;
    }
}
