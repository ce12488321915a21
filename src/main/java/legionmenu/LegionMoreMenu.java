package legionmenu;

import app.live.dialog.LegionDetailsActivity;

/** The more-menu of a legion's details page; its retry reloads that page's details. */
public class LegionMoreMenu {
    public final LegionDetailsActivity activity;

    public LegionMoreMenu(LegionDetailsActivity activity) {
        this.activity = activity;
    }
}
