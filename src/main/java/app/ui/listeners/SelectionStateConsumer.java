/*
 * Recomputes the select-all state after a selection change. selectMode becomes true only when
 * every adapter item is selected, and the toggle view and action button follow it.
 */
package app.ui.listeners;

import androidx.core.util.Consumer;

import java.util.List;

import app.activity.PagedListActivity;

import app.ad.slot.ItemInfo;

public class SelectionStateConsumer implements Consumer {
    public final PagedListActivity host;

    public SelectionStateConsumer(PagedListActivity host) {
        this.host = host;
    }

    @Override
    public void accept(Object param) {
        List list = (List) param;

        boolean allSelected = true;
        // An empty item list leaves allSelected true, so selectMode turns on.
        for (ItemInfo item : host.adapter.items) {
            if (!item.selected) {
                allSelected = false;
                // Stops at the first unselected item; one is enough to clear select-all.
                break;
            }
        }
        host.selectMode = allSelected;
        host.selectToggle.setSelected(host.selectMode);
        host.updateActionButton();
    }
}
