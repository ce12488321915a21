/*
 * Clears the chat screen's sharePresenter when the action menu is cancelled, reaching the screen
 * through the dialog's listener cast to PanelCallbackAdapter.
 */
package actiondialog;

import android.content.DialogInterface;

import app.live.callback2.PanelCallbackAdapter;

public  class ActionMenuCancelListener implements DialogInterface.OnCancelListener {

    public final ActionMenuDialog dialog;

    public ActionMenuCancelListener(ActionMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        ((PanelCallbackAdapter) dialog.listener).host.sharePresenter = null;
    }

}
