/*
 * Cancel callback for an ActionDialog that, like dismiss and destroy, calls onConfirm on its
 * ActionConfirmListener and then clears the owner's dialog reference.
 */
package app.dialog22;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class ActionCancelHandler implements Dialog2.OnCancelListener {
    public final ActionDialog owner;

    public ActionCancelHandler(ActionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(Dialog2 dialog) {
        ActionDialog.ActionListener l = owner.listener;
        if (l != null) {
            ((ActionConfirmListener) l).onConfirm();
        }
        owner.dialog = null;
    }
}
