/*
 * Mutable page snapshot that the presenter fills and publishes: the tab list, the selected tab and
 * its index, the tab id and a title, and the gift pages with their header page and list key.
 */
package app.gift.panel;

import app.data.CopyableEntry;

import giftmodel.ProductPage;

import java.util.List;

public class GiftPageData {
    public String title;
    public int tabId;
    public int selectedIndex;
    public List<CopyableEntry> tabs;
    public CopyableEntry selectedTab;
    /** 0 when the pages were rebuilt, 1 when only the selection moved. */
    public int type;
    /** The list key the pages were built for. */
    public String key;
    public List<ProductPage> pages;
    /** The page shown before the gift pages. */
    public CopyableEntry headerPage;
}
