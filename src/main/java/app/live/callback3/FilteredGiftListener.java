/*
 * Releases the controller's busy flag when progress is reported, and when the page index changes
 * it removes type-23 gifts from tabs of version 1. If any were removed, it publishes the page
 * state again with tabId 0.
 */
package app.live.callback3;

import app.data.CopyableEntry;
import app.data.Product;
import app.gift.GiftController;
import app.gift.guide.EmptyStateListener;
import app.gift.panel.GiftPageData;
import app.gift.panel.GiftPanelPresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilteredGiftListener extends EmptyStateListener
{
    public final GiftController controller;

    public FilteredGiftListener(final GiftController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onProgress(final int status) {
        // Clears the busy flag that LiveRoomObserver2 set with compareAndSet(false, true),
        // whatever the status, so a later page update can start a guide.
        this.controller.busy.compareAndSet(true, false);
    }

    @Override
    public void onIndexChanged(final int n) {
        final GiftPanelPresenter giftData = this.controller.giftData;
        final List<CopyableEntry> tabs = giftData.pageState.tabs;
        ArrayList<Product> list;
        // A null or empty tab list leaves list null, so nothing is published.
        if (tabs != null && !tabs.isEmpty()) {
            list = new ArrayList<>();
            if (!tabs.isEmpty()) {
                for (final CopyableEntry copyableEntry : tabs) {
                    if (copyableEntry == null) {
                        continue;
                    }
                    final List<Product> items = copyableEntry.items;
                    // Tabs with null items or with a version other than 1 are left untouched.
                    if (items == null || copyableEntry.version != 1) {
                        continue;
                    }
                    // move type-23 gifts out of the tab
                    final Iterator<Product> iterator2 = items.iterator();
                    while (iterator2.hasNext()) {
                        final Product item = iterator2.next();
                        if (item.typeCode == 23) {
                            list.add(item);
                            iterator2.remove();
                        }
                    }
                }
            }
        }
        else {
            list = null;
        }
        // The page state is published again only when at least one gift was removed, with tabId 0,
        // the value LiveRoomObserver2's page-data branch checks before scheduling countdowns.
        if (list != null && !list.isEmpty()) {
            final GiftPageData pageState = giftData.pageState;
            pageState.tabId = 0;
            giftData.pageData.setValue(pageState);
        }
    }
}
