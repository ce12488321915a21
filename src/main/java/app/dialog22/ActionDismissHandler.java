/*
 * Dismiss callback for an ActionDialog that calls onConfirm on its listener, which must be an
 * ActionConfirmListener, then clears the owner's dialog reference.
 */
package app.dialog22;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class ActionDismissHandler implements Dialog2.OnDismissListener {

    public final ActionDialog owner;

    public ActionDismissHandler(ActionDialog actionDialog) {
        owner = actionDialog;
    }

    @Override
    public void onDismiss(Dialog2 dialog) {
        ActionDialog dlg = owner;
        if (dlg.listener != null) {
            ((ActionConfirmListener) dlg.listener).onConfirm();
        }
        owner.dialog = null;
    }
}
