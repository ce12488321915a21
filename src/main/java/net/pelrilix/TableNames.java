package net.pelrilix;

import app.pk.ui.PkCountdownDialog;

/** The countdown dialog's listener: the dialog's buttons and its expiry write their answer into the room's PK state. */
public class TableNames implements PkCountdownDialog.OnCountdownListener {
    public final ActionHandler actionHandler;

    public TableNames(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }
}
