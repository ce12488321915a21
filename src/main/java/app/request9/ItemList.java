/*
 * Holds banner entries; the list starts empty, never null, at construction.
 */
package app.request9;

import java.util.ArrayList;

import app.banner.BannerEntry;

public class ItemList {

    public ArrayList<BannerEntry> items = new ArrayList<BannerEntry>();
}
