/*
 * Selection callback that stores the chosen index on the share panel, then replays the panel's
 * click handler on its root view.
 */
package app.listeners;

import app.config11.SelectionListener;
import app.share.SharePanelFragment2;

public class PositionSelectionListener implements SelectionListener {
    public final SharePanelFragment2 owner;

    public PositionSelectionListener(SharePanelFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int index) {
        owner.selectedIndex = index;
        owner.onClick(owner.rootView);
    }
}
