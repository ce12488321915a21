package app.rendabex.dialog;

import rendabex.PkInviteDialog;
import search.ui.SearchController;

/**
 * Gives the invite dialog's list controller a route back to the dialog.
 */
public class ActionDialogCallback implements SearchController.ControllerListener2 {
    public final PkInviteDialog host;

    public ActionDialogCallback(PkInviteDialog host) {
        this.host = host;
    }
}
