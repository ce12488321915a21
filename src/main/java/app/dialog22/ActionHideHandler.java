/*
 * Destroy callback for an ActionDialog that calls onConfirm on its listener, which must be an
 * ActionConfirmListener, then clears the owner's dialog reference.
 */
package app.dialog22;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class ActionHideHandler implements Dialog2.OnDestroyListener {
    public final ActionDialog owner;

    public ActionHideHandler(ActionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDestroy(Dialog2 dialog) {
        ActionDialog.ActionListener l = owner.listener;
        if (l != null) {
            ((ActionConfirmListener) l).onConfirm();
        }
        owner.dialog = null;
    }
}
