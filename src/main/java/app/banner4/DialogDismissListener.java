/*
 * Clears the popup's web view and dialog references when the dialog is cancelled or dismissed;
 * dismiss reuses the cancel path, so both leave the state ready for a fresh bind.
 */
package app.banner4;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class DialogDismissListener implements Dialog2.OnCancelListener, Dialog2.OnDismissListener {
    public final TreasureBoxPopup state;

    public DialogDismissListener(TreasureBoxPopup state) {
        this.state = state;
    }

    @Override
    public void onCancel(Dialog2 dialog) {
        state.webView = null;
        state.dialog = null;
    }

    @Override
    public void onDismiss(Dialog2 dialog) {
        onCancel(dialog);
    }

}
