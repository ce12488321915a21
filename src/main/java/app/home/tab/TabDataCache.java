/*
 * A lazily created singleton that writes entries into HomePageDataMgr's pendingWrites map, per
 * event type. putItem makes sure a PageStore exists for the type, then either inserts a new
 * order-1072 entry after the leading 1071/1070 entries or replaces the payload of the existing
 * one.
 */
package app.home.tab;

import app.cache4.PageEntry;
import app.cache4.PageStore;
import app.cache4.PageStoreImpl;
import com.beldetia.homepage.presenter.HomePageDataMgr;

import java.util.ArrayList;
import java.util.HashMap;

public class TabDataCache {

    public static TabDataCache instance;
    public final HashMap<String, PageStore> cache;

    public TabDataCache() {
        HomePageDataMgr pageDataMgr = HomePageDataMgr.Holder.instance;
        // Stores the manager's map reference rather than a copy, so writes here are visible
        // through HomePageDataMgr.
        cache = pageDataMgr.pendingWrites;
    }

    /**
     * Double-checked locking: only the first caller to find instance null inside the lock
     * constructs it.
     */
    public static TabDataCache getInstance() {
        if (instance == null) {
            synchronized (TabDataCache.class) {
                if (instance == null) {
                    instance = new TabDataCache();
                }
            }
        }
        return instance;
    }

    public void putItem(String eventType, Object data) {
        PageStore pageStore1 = cache.get(eventType);
        if (pageStore1 == null) {
            pageStore1 = new PageStoreImpl(eventType);
            cache.put(eventType, pageStore1);
        }
        ArrayList<PageEntry> item = (ArrayList<PageEntry>) pageStore1.getData();
        HomePageDataMgr pageDataMgr = HomePageDataMgr.Holder.instance;
        // -1 means this type has no 1072 entry. Any other result is used directly as a position in
        // this store's list.
        int index1072 = pageDataMgr.indexOfType(eventType, 1072);
        if (index1072 == -1) {
            if (item.size() > 0) {
                // Insert after the leading entries of order 1071 or 1070
                int index = 0;
                for (PageEntry entry : item) {
                    if (entry.order == 1071) {
                        index++;
                    } else if (entry.order == 1070) {
                        index++;
                    } else {
                        break;
                    }
                }
                PageEntry item1 = new PageEntry();
                item1.order = 1072;
                item1.payload = data;
                item.add(index, item1);
            } else {
                PageEntry item1 = new PageEntry();
                item1.order = 1072;
                item1.payload = data;
                // With an empty list, the entry is simply appended as the first item.
                item.add(item1);
            }
        } else {
            // The existing entry keeps its position and only its payload is replaced.
            PageEntry item2 = item.get(index1072);
            item2.payload = data;
        }
    }

}
