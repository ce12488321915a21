/*
 * On dismissal of the result dialog, this calls the listener's onClosed, then clears the pending
 * handler messages, the listener and the dialog reference.
 */
package app.rendabex.dialog;

import app.battle.CloseCallback;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class CloseListener implements Dialog2.OnDismissListener {
    public final PkResultDialog owner ;

    public CloseListener(PkResultDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(Dialog2 dialog) {
        PkResultDialog.Listener listener = owner.listener;
        if (listener != null) {
            ((CloseCallback) listener).onClosed();
        }
        // A null token removes every pending message, which ends the message-2 loop that otherwise
        // reposts itself each second.
        owner.updateHandler.removeCallbacksAndMessages(null);
        owner.listener = null;
        owner.dialog = null;
    }
}
