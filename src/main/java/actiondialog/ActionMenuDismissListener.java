/*
 * Clears the chat screen's sharePresenter when the action menu is dismissed.
 * ActionMenuCancelListener does the same on cancel, so the field is reset on either close path.
 */
package actiondialog;

import android.content.DialogInterface;

import app.live.callback2.PanelCallbackAdapter;
import app.livechat.LiveChatFragment2;

public  class ActionMenuDismissListener implements DialogInterface.OnDismissListener {

    public final ActionMenuDialog dialog;

    public ActionMenuDismissListener(ActionMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Casts listener without a null check, so the dialog must be built with a
        // PanelCallbackAdapter.
        LiveChatFragment2 liveChatFragment2 = ((PanelCallbackAdapter) dialog.listener).host;
        liveChatFragment2.sharePresenter = null;
    }
}
