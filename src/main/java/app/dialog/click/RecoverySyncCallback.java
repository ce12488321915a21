package app.dialog.click;

import com.app.message.recovery.dialog.MessageRecoverySyncDialog;

import app.ui.timer.MessageRecoveryActivity;

/**
 * Ties the sync dialog to the recovery page that opened it, which closes with the dialog unless
 * its sync succeeded.
 */
public class RecoverySyncCallback implements MessageRecoverySyncDialog.Callback {
    public final MessageRecoveryActivity page;

    public RecoverySyncCallback(MessageRecoveryActivity page) {
        this.page = page;
    }
}
