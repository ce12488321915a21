package com.beldetia.homepage.presenter;

import app.cache4.PageEntry;
import app.main.GameItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The home page's data: for each data type and list key, the list of page entries shown (a live
 * room list keeps its rooms as the children of its entries), and per key the page reached and the
 * list's load state. One instance, reached through the holders; listeners of a key are kept by
 * HomePageRequester and told through DataChangeListener.
 */
public class HomePageDataMgr {

    public static final String TAG = "HomePageDataMgr";
    public static final String homePageKey = "home_page";

    public enum DataType {
        HOME_PAGE, LIVE_ROOM
    }

    /** Told when the data of a key it listens to has changed. */
    public interface DataChangeListener {
        void onDataChanged();
    }

    private static final HomePageDataMgr SELF = new HomePageDataMgr();

    public static class Holder {
        public static final HomePageDataMgr INSTANCE = SELF;
        public static final HomePageDataMgr instance = SELF;
    }

    public static class DataMgrHolder {
        public static final HomePageDataMgr INSTANCE = SELF;
        public static final HomePageDataMgr instance = SELF;
        public static final HomePageDataMgr SINGLETON_INSTANCE = SELF;
        public static final HomePageDataMgr manager = SELF;
    }

    public static class HomePageCacheHolder {
        public static final HomePageDataMgr instance = SELF;
        public static final HomePageDataMgr cache = SELF;
        public static final HomePageDataMgr dataMgr = SELF;
    }

    public static class InstanceHolder {
        public static final HomePageDataMgr INSTANCE = SELF;
        public static final HomePageDataMgr instance = SELF;
    }

    public static class SingletonHolder {
        public static final HomePageDataMgr INSTANCE = SELF;
        public static final HomePageDataMgr instance = SELF;
    }

    /** Set while a home page load is running. */
    public boolean busy;

    private final Map<DataType, Map<String, ArrayList<PageEntry>>> lists = new HashMap<>();
    private final Map<String, Integer> pages = new HashMap<>();
    private final Map<String, Integer> states = new HashMap<>();

    private HomePageDataMgr() {
        for (DataType type : DataType.values()) {
            lists.put(type, new HashMap<String, ArrayList<PageEntry>>());
        }
    }

    public static HomePageDataMgr getInstance() {
        return SELF;
    }

    public static String buildPageKey(String owner, int instance) {
        return owner + "_" + instance;
    }

    public static String buildKey(String owner, int instance) {
        return buildPageKey(owner, instance);
    }

    private synchronized ArrayList<PageEntry> list(DataType type, String key) {
        Map<String, ArrayList<PageEntry>> byKey = lists.get(type);
        ArrayList<PageEntry> list = byKey.get(key);
        if (list == null) {
            list = new ArrayList<>();
            byKey.put(key, list);
        }
        return list;
    }

    public ArrayList<PageEntry> getDataList(DataType type, String key) {
        return list(type, key);
    }

    public ArrayList<PageEntry> getList(DataType type, String key) {
        return list(type, key);
    }

    public ArrayList<PageEntry> getPageEntries(DataType type, String key) {
        return list(type, key);
    }

    public ArrayList<PageEntry> getPages(DataType type, String key) {
        return list(type, key);
    }

    public ArrayList<PageEntry> getCardList(DataType type, String key) {
        return list(type, key);
    }

    public ArrayList<PageEntry> getEntries(DataType type, String key) {
        return list(type, key);
    }

    public ArrayList<PageEntry> getPageList(DataType type, String key) {
        return list(type, key);
    }

    public ArrayList<PageEntry> queryData(DataType type, String key) {
        return list(type, key);
    }

    public ArrayList<PageEntry> queryList(DataType type, String key) {
        return list(type, key);
    }

    public ArrayList<PageEntry> getPageData(DataType type, String key) {
        return list(type, key);
    }

    public ArrayList<PageEntry> getPageEntryAllList(DataType type, String key) {
        return list(type, key);
    }

    public ArrayList<PageEntry> getItems(DataType type, String key) {
        return list(type, key);
    }

    /** The index of the key's first home page entry of the entry type, or -1. */
    public synchronized int indexOfType(String key, int entryType) {
        ArrayList<PageEntry> list = list(DataType.HOME_PAGE, key);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).type == entryType) {
                return i;
            }
        }
        return -1;
    }

    /** The room at position counted over the children of the key's entries, or null. */
    public synchronized GameItem getItem(DataType type, String key, int position) {
        int index = position;
        for (PageEntry entry : list(type, key)) {
            if (index < entry.children.size()) {
                return index < 0 ? null : entry.children.get(index);
            }
            index -= entry.children.size();
        }
        return null;
    }

    /** Appends a room as an entry of its own. */
    public synchronized void addItem(DataType type, String key, GameItem item) {
        PageEntry entry = new PageEntry();
        entry.key = key;
        entry.payload = item;
        entry.children.add(item);
        list(type, key).add(entry);
    }

    public synchronized void addEntry(String key, PageEntry entry) {
        list(DataType.HOME_PAGE, key).add(entry);
    }

    /** Replaces the entry of the same entry key, else appends it. */
    public synchronized void putEntry(String key, PageEntry entry) {
        ArrayList<PageEntry> list = list(DataType.HOME_PAGE, key);
        for (int i = 0; i < list.size(); i++) {
            PageEntry old = list.get(i);
            if (old.key != null && old.key.equals(entry.key)) {
                list.set(i, entry);
                return;
            }
        }
        list.add(entry);
    }

    public void updateEntry(String key, PageEntry entry) {
        putEntry(key, entry);
    }

    /** The pages loaded for the key: the page counter that a load with items moves on. */
    public int getCount(String key) {
        return getPage(key);
    }

    public void setCount(String key, int count) {
        setPage(key, count);
    }

    /** The number of rooms of the key's live room list. */
    public synchronized int getItemCount(String key) {
        int count = 0;
        for (PageEntry entry : list(DataType.LIVE_ROOM, key)) {
            count += entry.children.size();
        }
        return count;
    }

    public synchronized int getPage(String key) {
        Integer page = pages.get(key);
        return page == null ? 0 : page;
    }

    public synchronized void setPage(String key, int page) {
        pages.put(key, page);
    }

    public int getPageIndex(String key) {
        return getPage(key);
    }

    public void setPageIndex(String key, int page) {
        setPage(key, page);
    }

    public int getNextPage(String key) {
        return getPage(key) + 1;
    }

    public synchronized void resetPage(String key) {
        pages.remove(key);
    }

    public synchronized void setState(String key, int state) {
        states.put(key, state);
    }

    /** Drops the key's lists of every type, keeping its page and state. */
    public synchronized void clearData(String key) {
        for (Map<String, ArrayList<PageEntry>> byKey : lists.values()) {
            byKey.remove(key);
        }
    }

    /** Drops everything kept for the key. */
    public synchronized void clear(String key) {
        clearData(key);
        pages.remove(key);
        states.remove(key);
    }

    public void clearKey(String key) {
        clear(key);
    }

    public void clearPage(String key) {
        clear(key);
    }

    public void clearStorage(String key) {
        clear(key);
    }

    public void invalidate(String key) {
        clear(key);
    }

    public void resetData(String key) {
        clearData(key);
    }
}
