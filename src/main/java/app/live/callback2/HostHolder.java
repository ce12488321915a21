package app.live.callback2;

import app.pk.ui.PkResultDialogFragment;
import app.rendabex.TeamPkControl;

/** The team PK result dialog's way back to the team PK that opened it. */
public class HostHolder implements PkResultDialogFragment.OnResultClickListener {
    public final TeamPkControl host;

    public HostHolder(TeamPkControl host) {
        this.host = host;
    }
}
