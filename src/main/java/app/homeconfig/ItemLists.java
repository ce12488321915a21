/*
 * Holds four ImageSize2 lists that parseStatus fills from separate response arrays, each skipping
 * null entries.
 */
package app.homeconfig;

import java.util.ArrayList;

public class ItemLists {
    public ArrayList<ImageSize2> primaryItems = new ArrayList();
    public ArrayList<ImageSize2> secondaryItems = new ArrayList();
    public ArrayList<ImageSize2> tertiaryItems = new ArrayList();
    public ArrayList<ImageSize2> extraItems = new ArrayList();
}
