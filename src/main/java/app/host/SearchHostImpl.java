package app.host;

import rendabex.PkInviteDialog;
import search.ui.SearchPanel;

/** The invite dialog as host of its search panel: a picked result shows the dialog's loading. */
public class SearchHostImpl implements SearchPanel.Host {
    public final PkInviteDialog target;

    public SearchHostImpl(PkInviteDialog target) {
        this.target = target;
    }
}
