package app.menu;

import app.live.dialog.LegionDetailsActivity;
import app.widget.LegionMenuPopup;

// The legion page's menu listener: the page whose popup a menu item closes once it has opened
// its target.
public class MenuContext implements LegionMenuPopup.MenuItemListener {
    public final LegionDetailsActivity activity;

    public MenuContext(LegionDetailsActivity activity) {
        this.activity = activity;
    }
}
