package app.ui.bind;

import android.text.TextUtils;
import android.view.View;

import app.live.ui.ClickListeners;
import app.model3.ParsedItem;
import app.widget.RoomLevelView;

/**
 * Shows or hides a RoomLevelView for a parsed item and, for a singleton, wires its click.
 */
public class ItemBinder {

    public static void bind(RoomLevelView levelView, ParsedItem item, boolean singleton) {
        if (levelView == null) {
            return;
        }
        if (item == null || TextUtils.isEmpty(item.label)) {
            levelView.setVisibility(View.GONE);
            return;
        }
        levelView.setVisibility(View.VISIBLE);
        levelView.bindLevel(item);
        // Non-singleton binds leave any listener set earlier on the view in place.
        if (!singleton) {
            return;
        }
        levelView.setOnClickListener(ClickListeners.CLICK);
    }
}
