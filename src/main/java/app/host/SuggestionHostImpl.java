package app.host;

import rendabex.PkInviteDialog;
import search.ui.SearchController;

/** The invite dialog as host of its list controller: a picked entry shows the dialog's loading. */
public class SuggestionHostImpl implements SearchController.Host {
    public final PkInviteDialog target;

    public SuggestionHostImpl(PkInviteDialog target) {
        this.target = target;
    }
}
