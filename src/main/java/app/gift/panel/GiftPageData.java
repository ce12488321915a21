/*
 * Mutable page snapshot that the presenter fills and publishes: the tab list, the selected tab and
 * its index, the tab id and a title.
 */
package app.gift.panel;

import app.data.CopyableEntry;

import java.util.List;

public class GiftPageData {
    public String title;
    public int tabId;
    public int selectedIndex;
    public List<CopyableEntry> tabs;
    public CopyableEntry selectedTab;
}
