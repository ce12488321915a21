package app.home.tab;

import app.fond.model.FondItem;

/** Told when a row of the interest picker is picked or let go. */
public interface FondItemSelectListener {
    default void onItemSelected(FondItem item, boolean selected) {
    }
}
