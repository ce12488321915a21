package app.menu;

import app.live.dialog.LegionDetailsActivity;
import app.widget.LegionMenuPopup;

import com.beldetia.legionmodel.LegionBasicInfo;

// The legion page's menu listener: the page whose popup a menu item closes once it has opened
// its target, and the legion the menu was opened for.
public class MenuContext implements LegionMenuPopup.MenuItemListener {
    public final LegionDetailsActivity activity;
    public LegionBasicInfo basicInfo;

    public MenuContext(LegionDetailsActivity activity) {
        this.activity = activity;
    }
}
