package app.rendabex.dialog;

import rendabex.PkInviteDialog;
import search.ui.SearchPanel;

/**
 * Gives the invite dialog's search panel a route back to the dialog, which it hands its actions.
 */
public class ActionDialogListener implements SearchPanel.OnDismissListener {
    public final PkInviteDialog host;

    public ActionDialogListener(PkInviteDialog host) {
        this.host = host;
    }
}
