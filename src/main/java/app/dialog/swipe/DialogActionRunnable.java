/*
 * Runnable that performs one deferred action on a PopupDialog, chosen by the action code given at
 * construction, so that the action can be posted to a handler.
 */
package app.dialog.swipe;

import com.lorbenix.lmdialogcomponent.PopupDialog;

public final class DialogActionRunnable implements Runnable {
    public final int action;
    public final PopupDialog dialog;

    public DialogActionRunnable(PopupDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                dialog.showWindow();
                return;
            default:
                // Any code other than 0 dismisses the dialog, passing 2 to dismissInternal.
                dialog.dismissInternal(2);
                return;
        }
    }
}
