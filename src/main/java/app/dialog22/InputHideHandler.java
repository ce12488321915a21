/*
 * Destroy callback for an InputDialog that calls onConfirm on its InputConfirmListener, if set,
 * then clears the owner's dialog reference.
 */
package app.dialog22;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class InputHideHandler implements Dialog2.OnDestroyListener {
    public final InputDialog owner;

    public InputHideHandler(InputDialog host) {
        owner = host;
    }

    @Override
    public void onDestroy(Dialog2 dialog) {
        InputDialog.InputListener l = owner.listener;
        if (l != null) {
            ((InputConfirmListener) l).onConfirm();
        }
        owner.dialog = null;
    }
}
