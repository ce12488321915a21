package com.beldetia.homepage.presenter;

import app.cache4.PageEntry;
import app.cache4.PageStore;
import app.cache4.PageStoreImpl;
import app.home2.HomePageRequester;
import app.main.GameItem;
import app.main.RecommendEntry;
import app.session.cache.PendingStore;
import app.session.UserInfo2;

import com.galvatix.video.chat.drarelia.UpDrareLiaDataTag;

import ads.api.Converter;

import session.CallSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The home page's data: for each data type and list key, the list of page entries shown (a live
 * room list keeps its rooms as the children of its entries), and per key the page reached and the
 * list's load state. One instance, reached through the holders; listeners of a key are kept by
 * HomePageRequester and told through DataChangeListener.
 */
public class HomePageDataMgr {

    public static final String TAG = "HomePageDataMgr";
    public static final String homePageKey = "home_page";
    public static final String PAGE_TAG = homePageKey;
    /** Key of the "all" tag of the label page, put first when the server leaves it out. */
    public static final String ALL_TAG_ID = "all";
    /** Key of the tag that shows only while CommonsSDK.isTagEnabled(). */
    public static final String GATED_TAG_ID = "gated";
    // Names under which callers read the log tag.
    public static final String tag = TAG, key = TAG, cacheKey = TAG, dataKey = TAG, defaultKey = TAG,
            handler = TAG, logTag = TAG, FLAGS = TAG, DEFAULT_TAG = TAG;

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

    /**
     * The paged stores of the lists, by list key. Callers reach the one map under many names;
     * dropping a key under any of them drops its store.
     */
    public final HashMap<String, PageStore> stores = new HashMap<>();
    public final HashMap<String, PageStore> cacheMap = stores, dataCache = stores, dataMap = stores,
            entryMap = stores, extraMap = stores, homePageStores = stores, itemCache = stores,
            liveRoomStores = stores, lock = stores, pageCache = stores, pageDataCache = stores,
            pageDataMap = stores, pageFlags = stores, pageStateCache = stores, pageStateMap = stores,
            pendingReads = stores, pendingWrites = stores, primaryCache = stores, requestCache = stores,
            roomCache = stores, secondaryCache = stores, stateCache = stores, stateMap = stores;

    /** Keys whose first page has been loaded. */
    public final Set<String> loadedKeys = new HashSet<>();
    /** Set when the home lists must be loaded again on the next resume. */
    public boolean dirty;
    public boolean needRefresh;
    /** Set once the home page's config has been read. */
    public boolean ready;
    /** Whether the local home page files are still to be read. */
    public boolean localPaths = true;

    /** The label tags: the server's list as JSON once loaded, and the parsed first tags. */
    public boolean tagsLoaded;
    public String tagListJson;
    public String featureJson;
    public List<UpDrareLiaDataTag> cachedTags;
    public String configValue;
    public int lastChannelId;
    public String lastChannelName;
    /** The home tab the recommendations are asked for. */
    public int homeTab;
    public final ArrayList<GameItem> gameItems = new ArrayList<>();
    public final ArrayList<UserInfo2> userInfoList = new ArrayList<>();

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
        if (type == DataType.HOME_PAGE) {
            // A key's home page list is its store's list, which the tab caches fill too.
            return (ArrayList<PageEntry>) store(key).getData();
        }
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

    /** The index of the key's first home page entry of the card type (its order), or -1. */
    public synchronized int indexOfType(String key, int entryType) {
        ArrayList<PageEntry> list = list(DataType.HOME_PAGE, key);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).order == entryType) {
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

    /** Appends a room as an entry of its own, shown as a room card (order 1). */
    public synchronized void addItem(DataType type, String key, GameItem item) {
        PageEntry entry = new PageEntry();
        entry.key = key;
        entry.order = 1;
        entry.payload = item;
        entry.children.add(item);
        list(type, key).add(entry);
    }

    /** Appends a call of a home page section as an entry of its own, with the call as the payload. */
    public synchronized void addItem(String key, CallSession item) {
        PageEntry entry = new PageEntry();
        entry.key = key;
        entry.order = 1;
        entry.payload = item;
        list(DataType.HOME_PAGE, key).add(entry);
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

    /** The channel that the home config names: its name and id, or null and -1 when it names none. */
    public synchronized void updateEntry(String name, int id) {
        lastChannelName = name;
        lastChannelId = id;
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
        PageStore store = stores.get(key);
        if (store != null) {
            store.getData().clear();
        }
        dataEntries.remove(key);
        insertedEntries.remove(key);
    }

    /** Drops the key's lists, its section of the home page. */
    public void clearSection(String key) {
        clearData(key);
    }

    /** Drops the anchor group cards (order 1069) of the key's home page list. */
    public void clearGroups(String key) {
        removeOrders(key, 1069);
    }

    /** Drops the topic tag cards (order 1087) of the key's home page list. */
    public void clearTags(String key) {
        removeOrders(key, 1087);
    }

    /** Drops the banner cards (orders 1020, 1061 and 1062) of the key's home page list. */
    public void clearBanners(String key) {
        removeData(key);
        removeOrders(key, 1061, 1062);
    }

    private synchronized void removeOrders(String key, int... orders) {
        for (Iterator<PageEntry> it = list(DataType.HOME_PAGE, key).iterator(); it.hasNext(); ) {
            int order = it.next().order;
            for (int o : orders) {
                if (order == o) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /** The region's first channel was loaded again: its listeners redraw from the new list. */
    public void refreshRegionData(String key) {
        notifyChanged(key);
    }

    public void setDirty() {
        dirty = true;
    }

    public void setDirty(String key) {
        dirty = true;
    }

    /** The key's list handed through a new converter of the class, which regroups its entries. */
    @SuppressWarnings("unchecked")
    public ArrayList<PageEntry> getEntries(DataType type, String key, Class<? extends Converter> converter) {
        ArrayList<PageEntry> entries = new ArrayList<>(list(type, key));
        try {
            return new ArrayList<PageEntry>(converter.newInstance().convertAll(entries));
        } catch (ReflectiveOperationException e) {
            return entries;
        }
    }

    public ArrayList<PageEntry> getCardListFiltered(DataType type, String key, Class<? extends Converter> converter) {
        return getEntries(type, key, converter);
    }

    public ArrayList<PageEntry> getDataListByClass(DataType type, String key, Class<? extends Converter> converter) {
        return getEntries(type, key, converter);
    }

    public ArrayList<PageEntry> getListAs(DataType type, String key, Class<? extends Converter> converter) {
        return getEntries(type, key, converter);
    }

    public ArrayList<PageEntry> getPageEntriesOfType(DataType type, String key, Class<? extends Converter> converter) {
        return getEntries(type, key, converter);
    }

    public ArrayList<PageEntry> query(DataType type, String key) {
        return list(type, key);
    }

    public ArrayList<PageEntry> queryByType(DataType type, String key) {
        return list(type, key);
    }

    /** The index of the key's entry whose first room has the game id, or -1. */
    public synchronized int findIndex(DataType type, String key, String gameId) {
        ArrayList<PageEntry> entries = list(type, key);
        for (int i = 0; i < entries.size(); i++) {
            PageEntry entry = entries.get(i);
            if (entry != null && !entry.children.isEmpty() && entry.children.get(0) != null
                    && gameId != null && gameId.equals(entry.children.get(0).gameId)) {
                return i;
            }
        }
        return -1;
    }

    public int getCurrentPage(String key) {
        return getPage(key);
    }

    public void refreshPage(String key, int page) {
        setPage(key, page);
    }

    public void setRequestState(String key, int state) {
        setState(key, state);
    }

    /** The key's paged store, made on first use. */
    public synchronized PageStore store(String key) {
        PageStore store = stores.get(key);
        if (store == null) {
            store = new PageStoreImpl(key);
            stores.put(key, store);
        }
        return store;
    }

    public synchronized void putItem(String key, PageEntry entry) {
        store(key).getData().add(entry);
    }

    /** Stores a room as an entry of its own. */
    public synchronized void putItem(String key, GameItem item) {
        PageEntry entry = new PageEntry();
        entry.key = key;
        entry.order = 1;
        entry.payload = item;
        entry.children.add(item);
        store(key).getData().add(entry);
    }

    public void putGame(String key, GameItem game) {
        putItem(key, game);
    }

    public synchronized void putGroup(String key, Object payload) {
        PageEntry entry = new PageEntry();
        entry.key = key;
        entry.payload = payload;
        store(key).getData().add(entry);
    }

    /** Starts a new batch under the key: the rows stored before are dropped. */
    public synchronized void putFlag(String key) {
        store(key).getData().clear();
    }

    public synchronized int countItems(String key) {
        PageStore store = stores.get(key);
        return store == null ? 0 : store.getData().size();
    }

    private final Map<String, Integer> itemCounts = new HashMap<>();

    /** The rows the key's list shows, a loading row included. */
    public synchronized void setItemCount(String key, int count) {
        itemCounts.put(key, count);
    }

    public void notifyChanged(String key) {
        HomePageRequester.notifyListeners(key);
    }

    private final Map<String, PageEntry> dataEntries = new HashMap<>();

    /** Puts the data (a banner) at the head of the key's home page list, replacing the last one. */
    public synchronized void putData(String key, Object data) {
        ArrayList<PageEntry> entries = list(DataType.HOME_PAGE, key);
        PageEntry old = dataEntries.remove(key);
        if (old != null) {
            entries.remove(old);
        }
        PageEntry entry = new PageEntry();
        entry.key = key;
        entry.order = 1020;
        entry.payload = data;
        entries.add(0, entry);
        dataEntries.put(key, entry);
    }

    public synchronized void removeData(String key) {
        PageEntry old = dataEntries.remove(key);
        if (old != null) {
            list(DataType.HOME_PAGE, key).remove(old);
        }
    }

    public synchronized void removePageData(String key) {
        clear(key);
        stores.remove(key);
        itemCounts.remove(key);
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

    /** The recommended users handed in with the home page's cards. */
    public final ArrayList<RecommendEntry> recommendEntries = new ArrayList<>();

    private final Map<Integer, PendingStore> pendingStores = new HashMap<>();

    /** The store of the results asked for ahead of time for the gender, made on first use. */
    public synchronized PendingStore getPendingStore(int gender) {
        PendingStore store = pendingStores.get(gender);
        if (store == null) {
            store = new PendingStore();
            pendingStores.put(gender, store);
        }
        return store;
    }

    /** A gender's home tab settings: whether its list loads the next page by itself. */
    public static class TabConfig {
        public boolean autoLoadMore;

        public boolean isAutoLoadMore() {
            return autoLoadMore;
        }
    }

    private final Map<Integer, TabConfig> tabConfigs = new HashMap<>();

    /** The tab settings of the gender, made on first use. */
    public synchronized TabConfig getTabConfig(int gender) {
        TabConfig config = tabConfigs.get(gender);
        if (config == null) {
            config = new TabConfig();
            tabConfigs.put(gender, config);
        }
        return config;
    }

    /** Appends the payload to the key's home page list as a card of the order. */
    public synchronized PageEntry addEntry(String key, int order, Object payload) {
        PageEntry entry = new PageEntry();
        entry.key = key;
        entry.order = order;
        entry.payload = payload;
        list(DataType.HOME_PAGE, key).add(entry);
        return entry;
    }

    private final Map<String, ArrayList<PageEntry>> insertedEntries = new HashMap<>();

    /**
     * Puts the payload into the key's home page list as a card of the order at the position (at the
     * end past it); false when the position is negative.
     */
    public synchronized boolean insertEntry(String key, int order, Object payload, int position) {
        if (position < 0) {
            return false;
        }
        ArrayList<PageEntry> entries = list(DataType.HOME_PAGE, key);
        PageEntry entry = new PageEntry();
        entry.key = key;
        entry.order = order;
        entry.payload = payload;
        entries.add(Math.min(position, entries.size()), entry);
        ArrayList<PageEntry> inserted = insertedEntries.get(key);
        if (inserted == null) {
            inserted = new ArrayList<>();
            insertedEntries.put(key, inserted);
        }
        inserted.add(entry);
        return true;
    }

    /** Takes the cards put in by insertEntry out of the key's home page list. */
    public synchronized void clearInsertedItems(String key) {
        ArrayList<PageEntry> inserted = insertedEntries.remove(key);
        if (inserted != null) {
            list(DataType.HOME_PAGE, key).removeAll(inserted);
        }
    }

    /** Appends a match of two rooms, the first shown first, with its result as the payload. */
    public synchronized void addMatch(DataType type, String key, GameItem first, GameItem second, Object result) {
        PageEntry entry = new PageEntry();
        entry.key = key;
        entry.payload = result;
        entry.children.add(first);
        entry.children.add(second);
        list(type, key).add(entry);
    }

    /** Removes the entries holding the room of the game id from the key's list; true if any was. */
    public synchronized boolean removeItem(DataType type, String key, String gameId) {
        boolean removed = false;
        for (Iterator<PageEntry> it = list(type, key).iterator(); it.hasNext(); ) {
            PageEntry entry = it.next();
            for (GameItem item : entry.children) {
                if (item != null && gameId != null && gameId.equals(item.gameId)) {
                    it.remove();
                    removed = true;
                    break;
                }
            }
        }
        return removed;
    }

    /** Removes the pinned rooms from the key's home page list, before a new pinned one is added. */
    public synchronized void removePinnedItems(String key) {
        for (Iterator<PageEntry> it = list(DataType.HOME_PAGE, key).iterator(); it.hasNext(); ) {
            PageEntry entry = it.next();
            if (!entry.children.isEmpty() && entry.children.get(0) != null && entry.children.get(0).isPinned()) {
                it.remove();
            }
        }
    }

    /** Replaces the rooms of the key's home page list by the items. */
    public synchronized void updateCacheData(String key, List<GameItem> items) {
        clearData(key);
        for (GameItem item : items) {
            addItem(DataType.HOME_PAGE, key, item);
        }
    }

    /** Puts the banner at the head of the key's home page list. */
    public void putBanner(String key, Object banner) {
        putData(key, banner);
    }

    public void removeBanner(String key) {
        removeData(key);
    }

    /** Drops everything kept for the list of the key once its screen is gone. */
    public void releaseData(String key) {
        clear(key);
    }

    public void releasePage(String key) {
        clear(key);
    }

    /** The key's home page list is kept in its store already: it is made there on first use. */
    public synchronized void saveCache(String key) {
        store(key);
    }
}
