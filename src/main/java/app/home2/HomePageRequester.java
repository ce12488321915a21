/*
 * Sends the home page network requests and turns their JSON replies into items, matches and
 * inserted blocks in the shared HomePageDataMgr store. Each request method gives HttpManager a
 * request whose callback holds this requester and a Handler. Replies come back through
 * loadPageAsync or loadDefaultPage. These either post a Runnable that parses on the handler's
 * thread and delivers a LoadResult as message 101, or, when HomeDataLoader's feature check passes,
 * fill a LoadConfig and dispatch a task chain. Parsing advances a per-key page index and then
 * notifies weakly held listeners registered for that key. The listener map and the instance
 * registry are static, so every requester shares them.
 */
package app.home2;

import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.cards.AnchorGroup;
import app.cards.TopicCard;
import app.channel.ChannelTypes;
import app.common.CommonHelper;
import app.config.FeatureConfig;
import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.feed.ListItem;
import app.home.tab.ResultCallback;
import app.homefeed.callbacks.ChannelIds;
import app.homefeed.callbacks.MapParamRequest;
import app.jsonrequest.PairedJsonRequest;
import app.live.ChannelListRequest;
import app.live.LiveFeedRequest;
import app.main.GameItem;
import app.main.RecommendEntry;
import app.match.MatchInfo;
import app.media2.JsonResultCallback;
import app.model4.PaymentQueryRequest;
import app.request9.CategoryListRequest;
import app.request9.ChannelFeedRequest;
import app.request9.LocationInfoRequest;
import app.request9.ParamsRequest;
import app.request9.ReportRequest;
import app.router.LinkRouter;
import app.session.cache.CacheEntry;
import app.session.cache.PendingStore;
import app.text.TextBuilder;
import app.ui.listeners2.AnchorListRequest;
import app.ui.listeners2.BannerLogTask;
import app.ui.listeners2.HomeDataLoadTask2;
import app.ui.listeners2.LocationFeedRequest;
import app.live.ui3.Marker2;
import app.ui.listeners2.MessageCallback;
import app.ui.listeners2.MessageCallbackNoKey;
import app.ui.listeners2.RecommendPageRequest;
import app.ui.listeners2.SignedPageRequest;
import app.ui.listeners2.TabListRequest;
import app.userlist.UserListRequest;
import app.util.AppUtils;
import app.util.CryptoTables;
import discover.ui.FeedRequest;
import gender.GenderState;
import signed.request.SignedRequest;

import com.beldetia.common.http.HttpManager;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.utils.CommonsSDK;
import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests go out through HttpManager and results go into HomePageDataMgr's singleton, so two
 * requesters working on the same key write into the same store entries and page index.
 */
public class HomePageRequester extends CommonHelper {

    /**
     * Tag handed to FileLogger by the logging request and parse methods; it is built once in the
     * static initializer and never reassigned.
     */
    public static final String logTag;
    /**
     * Maps an integer handle to a requester; registerInstance fills it and takeInstance drains it.
     * It is a plain HashMap, and no method in this class locks around it.
     */
    public static Map<Integer, Object> instances;
    /**
     * Per-key lists of weak listener references. Every read and write of this map in this class
     * runs inside a block synchronized on HomePageDataMgr.HomePageCacheHolder.instance, the same
     * lock that guards the store's listener calls.
     */
    public static Map<String, ArrayList<WeakReference<HomePageDataMgr.DataChangeListener>>> listenersByKey;
    /**
     * Per-instance counter added to hashCode() in registerInstance, so repeated registrations of
     * one requester get different handles; it starts at 1 and is incremented after each use.
     */
    public int instanceCounter = 1;

    static {
        // Each byte is XOR-ed with the key byte at the same position modulo the key length; the
        // key index wraps to 0 when it reaches the key length, and the result is read as UTF-8.
        byte[] bytes = {};
        byte[] key = {15, 126};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        logTag = new String(bytes, StandardCharsets.UTF_8);
        // Both maps are created here, so they exist before any static method such as
        // notifyListeners or takeInstance can run.
        instances = new HashMap<>();
        listenersByKey = new HashMap<>();
    }

    /**
     * Carrier for one parsed reply; loadPageAsync and loadDefaultPage put it in a Message's obj
     * with what = 101. status stays 0 when the result code was not 1, is 1 on a normal parse, and
     * is set to 2 when the data was null or parsing threw.
     */
    public static class LoadResult {
        /**
         * The raw reply object as handed to the parser, or null when the result code was not 1.
         */
        public Object data;
        public int status;
        /**
         * Copy of the refresh flag the parse was called with; on a refresh the key's stored data
         * was cleared before new items were added.
         */
        public boolean refresh;
        public boolean hasMore;
        /**
         * Set by loadPageAsync and loadDefaultPage from their z2 argument, which is true when the
         * data came from a PendingStore hit rather than a fresh network reply.
         */
        public boolean cached;
        /**
         * True only when the reply held a non-empty item array; it gates both the page index
         * advance and the listener notification.
         */
        public boolean hasItems = false;
    }

    /**
     * Base for JSON callbacks that need the requester; requestMapPage subclasses it anonymously.
     */
    public abstract static class HomePageJsonCallback implements JsonResultCallback {
        public final HomePageRequester requester;

        public HomePageJsonCallback(HomePageRequester requester) {
            this.requester = requester;
        }
    }

    /**
     * Hook called by parseHomePageData when a refresh of a type-42 key brings items, before those
     * items are added; it does nothing here, and since it is public and not final a subclass can
     * override it.
     */
    public void onPageReset(String str) {
    }

    /**
     * Static entry that routes a request to either the posted RoomRequestTask or the
     * HomeDataLoader task chain. requireNonNull throws NullPointerException on a null requester
     * before anything else runs. With a null handler the method logs and returns without
     * dispatching.
     */
    public static void dispatchRequest(HomePageRequester homePageRequester, String data, Handler handler, boolean z, int i, int i2, ResultCallback resultCallback, int i3, Object obj, Object obj2) {
        Objects.requireNonNull(homePageRequester);
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        byte[] bytes = {};
        byte[] key = {-33, 67};
        int index = 0;
        int keyIndex = 0;
        while (index < 37) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        androidx.media3.common.f0_2.t(builder, new String(bytes, StandardCharsets.UTF_8), i3, tag);
        if (handler != null) {
            if (!HomeDataLoader.isFeatureEnabled()) {
                // Feature check off: all arguments travel inside a RoomRequestTask posted to the
                // handler, so the work runs on the handler's thread.
                handler.post(new RoomRequestTask(homePageRequester, resultCallback, data, z, obj, i3, i, obj2, handler));
            } else {
                // Feature check on: note the mapping differs from loadPageAsync, here allowAdd
                // comes from z, count from i and source from i3.
                HomeDataLoader.LoadConfig loadConfig = new HomeDataLoader.LoadConfig();
                loadConfig.handler = handler;
                loadConfig.allowAdd = z;
                loadConfig.count = i;
                loadConfig.source = i3;
                loadConfig.data = obj;
                StringBuilder typeBuilder = new StringBuilder();
                byte[] typeBytes = {};
                byte[] typeKey = {74, 50};
                int typeIndex = 0;
                int typeKeyIndex = 0;
                while (typeIndex < 21) {
                    if (typeKeyIndex >= 2) {
                        typeKeyIndex = 0;
                    }
                    typeBytes[typeIndex] ^= typeKey[typeKeyIndex];
                    typeIndex++;
                    typeKeyIndex++;
                }
                // The config type is a fixed decoded prefix followed by the data string, so each
                // data value gets its own type string.
                loadConfig.type = TextBuilder.join(typeBuilder, new String(typeBytes, StandardCharsets.UTF_8), data);
                // The parsed value is discarded, but data must be a decimal int here. A value such
                // as "12a" throws NumberFormatException and the chain below is never dispatched.
                Integer.parseInt(data);
                // BannerLogTask, built with obj2 and data, is passed as the last argument of
                // buildTaskChain; dispatchNext starts the chain.
                HomeDataLoader.buildTaskChain(loadConfig, homePageRequester, resultCallback, null, new BannerLogTask(homePageRequester, obj2, data)).dispatchNext();
            }
        }
    }

    /**
     * Returns a new array with at most one object per GameItem, where equality is GameItem's
     * equals and hashCode. The map records, for each item, the input index where it was kept. The
     * input array is left unchanged.
     */
    public static JSONArray removeDuplicateItems(JSONArray jSONArray) {
        JSONArray jSONArray2 = new JSONArray();
        HashMap<GameItem, Integer> hashMap = new HashMap<>();
        for (int i = 0; i < jSONArray.length(); i++) {
            GameItem item = GameItem.fromJson(jSONArray.optJSONObject(i));
            // A repeat with a non-empty sourceTag is dropped. A repeat with an empty sourceTag
            // removes the output entry at the recorded index and is appended at the end. Trace: [A
            // tagged "x", A untagged] gives [A0] with A mapped to 0, then index 1 removes output 0
            // and appends A1, leaving [A1].
            if (hashMap.containsKey(item)) {
                if (TextUtils.isEmpty(item.sourceTag)) {
                    int intValue = hashMap.get(item);
                    hashMap.remove(item);
                    jSONArray2.remove(intValue);
                    hashMap.put(item, i);
                    jSONArray2.put(jSONArray.optJSONObject(i));
                }
            } else {
                jSONArray2.put(jSONArray.optJSONObject(i));
                hashMap.put(item, i);
            }
        }
        return jSONArray2;
    }

    /**
     * Returns the live list stored for the key, not a copy, or null when none is registered. Java
     * monitors are reentrant, so the callers below can call this while already holding the same
     * lock.
     */
    public static ArrayList<WeakReference<HomePageDataMgr.DataChangeListener>> getListeners(String str) {
        String dataTag = HomePageDataMgr.TAG;
        synchronized (HomePageDataMgr.HomePageCacheHolder.instance) {
            return listenersByKey.get(str);
        }
    }

    /**
     * Calls onDataChanged on every listener whose reference is still set. The calls run while the
     * store lock is held, so a listener that takes another lock runs under both. Cleared
     * references are skipped here but stay in the list.
     */
    public static void notifyListeners(String str) {
        String dataTag = HomePageDataMgr.TAG;
        synchronized (HomePageDataMgr.HomePageCacheHolder.instance) {
            ArrayList<WeakReference<HomePageDataMgr.DataChangeListener>> listeners = getListeners(str);
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    WeakReference<HomePageDataMgr.DataChangeListener> weakReference = listeners.get(i);
                    if (weakReference != null && weakReference.get() != null) {
                        weakReference.get().onDataChanged();
                    }
                }
            }
        }
    }

    /**
     * One-shot lookup: a found requester is removed from the registry, so a second call with the
     * same handle returns null. The cast is unchecked beyond Java's own ClassCastException; within
     * this class only registerInstance puts values into the map.
     */
    public static HomePageRequester takeInstance(int i) {
        Object instance = instances.get(i);
        if (instance != null) {
            instances.remove(i);
        }
        return (HomePageRequester) instance;
    }

    /**
     * Registers a listener for one key at most once, compared by identity against each still-set
     * reference. Cleared references met during the scan are left in place; removeListener prunes
     * them. The first listener for a key creates its list.
     */
    public void addListener(String str, HomePageDataMgr.DataChangeListener dataChangeListener) {
        String dataTag = HomePageDataMgr.TAG;
        synchronized (HomePageDataMgr.HomePageCacheHolder.instance) {
            ArrayList<WeakReference<HomePageDataMgr.DataChangeListener>> listeners = getListeners(str);
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    WeakReference<HomePageDataMgr.DataChangeListener> weakReference = listeners.get(i);
                    if (weakReference != null && weakReference.get() == dataChangeListener) {
                        return;
                    }
                }
                listeners.add(new WeakReference<>(dataChangeListener));
            } else {
                ArrayList<WeakReference<HomePageDataMgr.DataChangeListener>> arrayList = new ArrayList<>();
                arrayList.add(new WeakReference<>(dataChangeListener));
                listenersByKey.put(str, arrayList);
            }
        }
    }

    public void requestChannelList(Handler handler, int i, boolean z) {
        // The reply comes back through HomeCallback, which holds this requester, the handler and
        // the z flag.
        HttpManager.getInstance().send(new ChannelListRequest(i, 30, new HomeCallback(this, handler, z)));
    }

    public void requestFeed(Handler handler, int i, String str, int i2, int i3, int i4) {
        // LiveCallback gets the key str, so the reply can be parsed under the same key the request
        // was made for.
        HttpManager.getInstance().send(new LiveFeedRequest(i, str, i2, i3, i4, new LiveCallback(this, handler, str)));
    }

    /**
     * Creates a handle for this requester and stores it in the static registry. The handle is
     * hashCode() plus the counter, with int overflow wrapping, and Integer.hashCode returns the
     * value itself. Trace: hashCode 1000 gives handle 1001 and then 1002. If two requesters ever
     * produce the same handle, the later put replaces the earlier one.
     */
    public Integer registerInstance() {
        Integer valueOf = Integer.valueOf(hashCode() + this.instanceCounter);
        this.instanceCounter++;
        int hashCode = valueOf.hashCode();
        instances.put(Integer.valueOf(hashCode), this);
        return Integer.valueOf(hashCode);
    }

    /**
     * Delivers a reply for key str. Here i is the reply's result code, which the parser accepts
     * only when it is 1. i3 is the page number the reply belongs to, and z2 marks a cached result.
     * A null handler drops the reply with no callback and no message.
     */
    public final void loadPageAsync(final Handler handler, final String str, final boolean z, final int i, final Object obj, final int i2, final boolean z2, final int i3, final ResultCallback resultCallback) {
        if (handler == null) {
            return;
        }
        if (!HomeDataLoader.isFeatureEnabled()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Parsing happens before onReset here, on the handler's thread. A refresh
                    // therefore clears and refills the store first and only then tells the
                    // callback to reset.
                    LoadResult parseHomePageData = HomePageRequester.this.parseHomePageSync(TextBuilder.join(new StringBuilder(), str, ""), z, obj, i, i3);
                    if (z && resultCallback != null) {
                        resultCallback.onReset();
                    }
                    // Message code 101 carries the LoadResult. With a callback, the message goes
                    // straight to onLoaded and is never sent through the handler's queue; without
                    // one it is queued on the handler.
                    Message obtainMessage = handler.obtainMessage();
                    obtainMessage.what = 101;
                    obtainMessage.obj = parseHomePageData;
                    // Setting cached after obj is assigned is fine because the message holds a
                    // reference to the same LoadResult.
                    parseHomePageData.cached = z2;
                    if (resultCallback != null) {
                        resultCallback.onLoaded(obtainMessage);
                    } else {
                        handler.sendMessage(obtainMessage);
                    }
                }
            });
        } else {
            // Same inputs packed into a LoadConfig for the HomeDataLoader chain: source is the
            // result code, forced is the cached flag, allowAdd the refresh flag, count the page
            // number and data the raw reply.
            HomeDataLoader.LoadConfig loadConfig = new HomeDataLoader.LoadConfig();
            loadConfig.handler = handler;
            loadConfig.source = i;
            loadConfig.forced = z2;
            loadConfig.allowAdd = z;
            loadConfig.count = i3;
            loadConfig.data = obj;
            loadConfig.type = TextBuilder.concat(str, "");
            HomeDataLoader.buildTaskChain(loadConfig, this, resultCallback, null, null).dispatchNext();
        }
    }

    /**
     * Like loadPageAsync, but the store key is a fixed decoded string instead of a caller-supplied
     * one, so every default page reply lands under the same key.
     */
    public final void loadDefaultPage(final Handler handler, final boolean z, final int i, final Object obj, final int i2, final boolean z2, final int i3, final ResultCallback resultCallback) {
        if (handler == null) {
            return;
        }
        if (!HomeDataLoader.isFeatureEnabled()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Unlike loadPageAsync, onReset runs before parsing, so the callback resets
                    // before the store is cleared and refilled.
                    if (z && resultCallback != null) {
                        resultCallback.onReset();
                    }
                    // Single-byte key decoded with the same repeating XOR scheme used in the
                    // static initializer.
                    byte[] bytes = {9};
                    byte[] key = {48, 49};
                    int length = bytes.length;
                    int keyLength = key.length;
                    int index = 0;
                    int keyIndex = 0;
                    while (index < length) {
                        if (keyIndex >= keyLength) {
                            keyIndex = 0;
                        }
                        bytes[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    LoadResult parseHomePageData = HomePageRequester.this.parseHomePageSync(new String(bytes, StandardCharsets.UTF_8), z, obj, i, i3);
                    Message obtainMessage = handler.obtainMessage();
                    obtainMessage.what = 101;
                    obtainMessage.obj = parseHomePageData;
                    parseHomePageData.cached = z2;
                    if (resultCallback != null) {
                        resultCallback.onLoaded(obtainMessage);
                    } else {
                        handler.sendMessage(obtainMessage);
                    }
                }
            });
        } else {
            // The chain path uses the same field mapping as loadPageAsync; only the type comes
            // from the fixed decoded key.
            HomeDataLoader.LoadConfig loadConfig = new HomeDataLoader.LoadConfig();
            loadConfig.handler = handler;
            loadConfig.source = i;
            loadConfig.forced = z2;
            loadConfig.allowAdd = z;
            loadConfig.count = i3;
            loadConfig.data = obj;
            byte[] bytes = {109};
            byte[] key = {84, -86};
            int index = 0;
            int keyIndex = 0;
            while (index < 1) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            loadConfig.type = new String(bytes, StandardCharsets.UTF_8);
            HomeDataLoader.buildTaskChain(loadConfig, this, resultCallback, null, null).dispatchNext();
        }
    }

    /**
     * Parses a reply of paired entries into matches for key str. Only result code 1 with a
     * JSONObject is parsed; anything else returns a LoadResult that keeps the refresh flag, has
     * null data and status 0. On a refresh the key's data is cleared before entries are added.
     */
    public final LoadResult parseHomePageResponse(String str, boolean z, Object obj, int i) {
        if (i == 1 && (obj instanceof JSONObject)) {
            JSONObject jSONObject = (JSONObject) obj;
            LoadResult loadResult = new LoadResult();
            loadResult.data = jSONObject;
            loadResult.status = i;
            loadResult.refresh = z;
            HomePageDataMgr.getInstance().getPageIndex(str);
            if (jSONObject != null) {
                try {
                    // A missing nested object leaves optJSONObject null. The calls that follow
                    // then throw NullPointerException, which is caught below and sets status 2.
                    JSONObject optJSONObject = jSONObject.optJSONObject(CryptoTables.decode(new byte[]{70, 120, 86, 120}, new byte[]{}));
                    AppUtils.markTime(optJSONObject.optLong(CryptoTables.decode(new byte[]{}, new byte[]{})));
                    // hasMore is a plain string comparison between a field of the nested object
                    // and a decoded constant.
                    loadResult.hasMore = optJSONObject.optString(CryptoTables.decode(new byte[]{}, new byte[]{}))
                            .equals(CryptoTables.decode(new byte[]{}, new byte[]{}));
                    JSONArray optJSONArray = optJSONObject.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));
                    if (z) {
                        HomePageDataMgr.getInstance().clearData(str);
                    }
                    if (optJSONArray != null && optJSONArray.length() > 0) {
                        for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                            JSONObject jSONObject2 = optJSONArray.getJSONObject(i2);
                            GameItem gameItem = null;
                            GameItem fromJson = jSONObject2.optJSONObject(CryptoTables.decode(new byte[]{}, new byte[]{})) != null ? GameItem.fromJson(jSONObject2.optJSONObject(CryptoTables.decode(new byte[]{}, new byte[]{}))) : null;
                            if (jSONObject2.optJSONObject(CryptoTables.decode(new byte[]{}, new byte[]{})) != null) {
                                gameItem = GameItem.fromJson(jSONObject2.optJSONObject(CryptoTables.decode(new byte[]{}, new byte[]{})));
                            }
                            // An entry is used only when both side objects parse to items; entries
                            // missing either side are skipped without affecting hasItems.
                            if (fromJson != null && gameItem != null) {
                                JSONObject optJSONObject2 = jSONObject2.optJSONObject(CryptoTables.decode(new byte[]{}, new byte[]{}));
                                MatchInfo matchInfo = new MatchInfo();
                                matchInfo.leftScore = jSONObject2.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
                                matchInfo.rightScore = jSONObject2.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
                                matchInfo.state = jSONObject2.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
                                if (optJSONObject2 != null) {
                                    matchInfo.setLeftName(optJSONObject2.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
                                    matchInfo.setLeftAvatar(optJSONObject2.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
                                    matchInfo.setRightName(optJSONObject2.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
                                    matchInfo.setRightAvatar(optJSONObject2.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
                                }
                                // A winner is picked only when state is 0. A 3 to 1 score gives
                                // the left item's game key, 1 to 3 gives the right one's, and a
                                // tie clears the key.
                                if (matchInfo.state == 0) {
                                    int i3 = matchInfo.leftScore;
                                    int i4 = matchInfo.rightScore;
                                    if (i3 > i4) {
                                        matchInfo.winnerKey = fromJson.getGameKey();
                                    } else if (i3 < i4) {
                                        matchInfo.winnerKey = gameItem.getGameKey();
                                    } else {
                                        matchInfo.winnerKey = "";
                                    }
                                }
                                JSONArray optJSONArray2 = jSONObject2.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));
                                if (optJSONArray2 != null) {
                                    for (int i5 = 0; i5 < optJSONArray2.length(); i5++) {
                                        matchInfo.leftTags.add(optJSONArray2.optJSONObject(i5).optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
                                    }
                                }
                                JSONArray optJSONArray3 = jSONObject2.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));
                                if (optJSONArray3 != null) {
                                    for (int i6 = 0; i6 < optJSONArray3.length(); i6++) {
                                        matchInfo.rightTags.add(optJSONArray3.optJSONObject(i6).optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
                                    }
                                }
                                // The side with the higher score is passed first.
                                if (matchInfo.leftScore < matchInfo.rightScore) {
                                    matchInfo.swapSides();
                                } else {
                                    GameItem gameItem2 = gameItem;
                                    gameItem = fromJson;
                                    fromJson = gameItem2;
                                }
                                // The flag value is 105 for type-69 keys, 104 for type-61 keys and
                                // 0 otherwise, and both items get the same value.
                                int i7 = 0;
                                if (ChannelTypes.isType(str, 69)) {
                                    i7 = 105;
                                } else if (ChannelTypes.isType(str, 61)) {
                                    i7 = 104;
                                }
                                gameItem.setFlagValue(i7);
                                fromJson.setFlagValue(i7);
                                // The same match is stored under both the HOME_PAGE and LIVE_ROOM
                                // data types, with the same key and item order.
                                HomePageDataMgr.getInstance().addMatch(HomePageDataMgr.DataType.HOME_PAGE, str, gameItem, fromJson, matchInfo);
                                HomePageDataMgr.getInstance().addMatch(HomePageDataMgr.DataType.LIVE_ROOM, str, gameItem, fromJson, matchInfo);
                            }
                        }
                        // Reached whenever the entry array is non-empty, even if every entry was
                        // skipped. The key is marked loaded, the store is told it changed, and
                        // hasItems becomes true.
                        HomePageDataMgr.getInstance().loadedKeys.add(str);
                        HomePageDataMgr.getInstance().notifyChanged(str);
                        loadResult.hasItems = true;
                    } else {
                        loadResult.hasItems = false;
                    }
                    // The page index advances by one only when items arrived. Trace: index 2 with
                    // items gives 3; an empty array leaves it at 2 but still writes it back.
                    int pageIndex = HomePageDataMgr.getInstance().getPageIndex(str);
                    if (loadResult.hasItems) {
                        pageIndex++;
                    }
                    HomePageDataMgr.getInstance().setPageIndex(str, pageIndex);
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadResult.status = 2;
                } catch (ClassCastException e2) {
                    e2.printStackTrace();
                    loadResult.status = 2;
                } catch (NullPointerException e3) {
                    e3.printStackTrace();
                    loadResult.status = 2;
                }
            } else {
                loadResult.status = 2;
            }
            // Registered listeners hear about the key only when items arrived, after the store has
            // been updated.
            if (loadResult.hasItems) {
                notifyListeners(str);
            }
            return loadResult;
        }
        LoadResult loadResult2 = new LoadResult();
        loadResult2.refresh = z;
        loadResult2.data = null;
        return loadResult2;
    }

    /**
     * Main parser for feed replies: it fills the store under key str and returns the LoadResult. i
     * is the result code, which must be 1. i2 is the page number this reply answers. handler is
     * used only to start a follow-up tag list request, so a null handler just skips that request.
     */
    public LoadResult parseHomePageData(Handler handler, String str, boolean z, Object obj, int i, int i2) {
        // Logs the key, the refresh flag, the result code and the calling thread's name before
        // anything is parsed.
        FileLogger.logEvent(logTag, CryptoTables.decode(new byte[]{}, new byte[]{}) + str
                + CryptoTables.decode(new byte[]{}, new byte[]{}) + z
                + CryptoTables.decode(new byte[]{}, new byte[]{}) + i
                + CryptoTables.decode(new byte[]{}, new byte[]{})
                + Thread.currentThread().getName());
        // Any code other than 1 returns at once with null data and status 0; the store is not
        // touched.
        if (i != 1) {
            LoadResult loadResult = new LoadResult();
            loadResult.refresh = z;
            loadResult.data = null;
            return loadResult;
        }
        LoadResult loadResult = new LoadResult();
        loadResult.data = obj;
        loadResult.status = i;
        loadResult.refresh = z;
        HomePageDataMgr.getInstance().getPageIndex(str);
        if (obj != null) {
            try {
                // A reply object that is not a JSONObject throws ClassCastException here, which
                // the outer catch turns into status 2.
                JSONObject response = (JSONObject) obj;
                // get throws JSONException when the field is missing, unlike the opt calls, so a
                // reply without it ends with status 2 and nothing stored.
                JSONObject dataObject = (JSONObject) response.get(CryptoTables.decode(new byte[]{}, new byte[]{}));
                long optLong = dataObject.optLong(CryptoTables.decode(new byte[]{}, new byte[]{}));
                // Trace id read once and stamped onto every feed item and anchor-group member from
                // this reply.
                String traceId = dataObject.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                AppUtils.markTime(optLong);
                String moreFlag = dataObject.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                // An empty or missing flag means no more pages. Otherwise there are more pages
                // unless the flag equals a decoded constant.
                if (!TextUtils.isEmpty(moreFlag)) {
                    loadResult.hasMore = !TextUtils.equals(CryptoTables.decode(new byte[]{}, new byte[]{}),
                            dataObject.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
                } else {
                    loadResult.hasMore = false;
                }
                JSONArray items = null;
                try {
                    // A missing or non-array item field is swallowed and leaves items null. The
                    // reply can then still clear the key on a refresh, but adds no items and
                    // leaves hasItems false.
                    items = (JSONArray) dataObject.get(CryptoTables.decode(new byte[]{}, new byte[]{}));
                } catch (Exception e) {
                }
                // Extra blocks inserted between the items: 1061 banner, 1069 anchor group,
                // 1087 topic card, 1062 banner group, 1089 recommendation entries.
                ArrayList<ListItem> insertions = new ArrayList<>();
                // Inserted blocks are collected only for type-1 keys on a refresh. Each block has
                // its own try, so a malformed block is dropped without stopping the others or the
                // main items.
                if (ChannelTypes.isType(str, 1) && z) {
                    try {
                        JSONArray bannerArray = (JSONArray) dataObject.opt(CryptoTables.decode(new byte[]{}, new byte[]{}));
                        if (bannerArray != null) {
                            int length = bannerArray.length();
                            if (length > 0) {
                                for (int index = 0; index < length; index++) {
                                    // Each banner that parses becomes its own list item, with its
                                    // order string kept for positioning later.
                                    BannerItemData bannerItem = BannerItemData.fromJson(bannerArray.optJSONObject(index));
                                    if (bannerItem != null) {
                                        ListItem listItem = new ListItem();
                                        listItem.type = 1061;
                                        listItem.order = bannerItem.order;
                                        listItem.data = bannerItem;
                                        insertions.add(listItem);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject groupObject = (JSONObject) dataObject.opt(CryptoTables.decode(new byte[]{}, new byte[]{}));
                        if (groupObject != null) {
                            int order = groupObject.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
                            String title = groupObject.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                            String subtitle = groupObject.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                            String iconUrl = groupObject.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                            groupObject.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                            groupObject.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                            JSONArray anchorArray = groupObject.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));
                            AnchorGroup anchorGroup = new AnchorGroup();
                            anchorGroup.setOrder(order);
                            anchorGroup.setTitle(title);
                            anchorGroup.setSubtitle(subtitle);
                            anchorGroup.setIconUrl(iconUrl);
                            // Anchors that parse get this reply's trace id. The group is queued
                            // only when at least one anchor parsed.
                            ArrayList<GameItem> anchors = new ArrayList<>();
                            if (anchorArray != null && anchorArray.length() > 0) {
                                for (int index = 0; index < anchorArray.length(); index++) {
                                    GameItem anchor = GameItem.fromJson(anchorArray.optJSONObject(index));
                                    if (anchor != null) {
                                        anchor.setTraceId(traceId);
                                        anchors.add(anchor);
                                    }
                                }
                            }
                            anchorGroup.setAnchors(anchors);
                            if (!anchors.isEmpty()) {
                                ListItem listItem = new ListItem();
                                listItem.type = 1069;
                                listItem.order = String.valueOf(order);
                                listItem.data = anchorGroup;
                                insertions.add(listItem);
                                // Besides the inserted group, the anchors are stored in HOME_PAGE
                                // under a separate fixed key. That section is cleared first so a
                                // refresh replaces the old anchors instead of adding to them.
                                HomePageDataMgr.getInstance().clearSection(CryptoTables.decode(new byte[]{}, new byte[]{}));
                                for (int index = 0; index < anchors.size(); index++) {
                                    HomePageDataMgr.getInstance().addItem(HomePageDataMgr.DataType.HOME_PAGE, CryptoTables.decode(new byte[]{}, new byte[]{}), anchors.get(index));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject topicObject = (JSONObject) dataObject.opt(CryptoTables.decode(new byte[]{}, new byte[]{}));
                        if (topicObject != null) {
                            int order = topicObject.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
                            String title = topicObject.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                            String subtitle = topicObject.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                            int style = topicObject.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
                            String imageUrl = topicObject.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                            // targetId defaults to -1 when the field is absent.
                            int targetId = topicObject.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), -1);
                            JSONArray tagArray = topicObject.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));
                            ArrayList<String> tags = new ArrayList<>();
                            if (tagArray != null) {
                                int length = tagArray.length();
                                for (int index = 0; index < length; index++) {
                                    // getString throws JSONException on a non-string element. The
                                    // try below catches it and the whole topic card is dropped.
                                    tags.add(tagArray.getString(index));
                                }
                            }
                            TopicCard topicCard = new TopicCard();
                            topicCard.setOrder(order);
                            topicCard.setTitle(title);
                            topicCard.setSubtitle(subtitle);
                            topicCard.setStyle(style);
                            topicCard.setImageUrl(imageUrl);
                            topicCard.setTags(tags);
                            topicCard.setTargetId(targetId);
                            ListItem listItem = new ListItem();
                            listItem.type = 1087;
                            listItem.order = String.valueOf(order);
                            listItem.data = topicCard;
                            insertions.add(listItem);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject bannerGroupObject = (JSONObject) dataObject.opt(CryptoTables.decode(new byte[]{}, new byte[]{}));
                        if (bannerGroupObject != null) {
                            // The group's order is kept as a string. It is parsed to an int only
                            // when the block is placed, and that parse can throw.
                            String order = bannerGroupObject.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                            JSONArray bannerArray = bannerGroupObject.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));
                            if (bannerArray != null) {
                                int length = bannerArray.length();
                                if (length > 0) {
                                    ArrayList<BannerItemData> banners = new ArrayList<>();
                                    for (int index = 0; index < length; index++) {
                                        BannerItemData bannerItem = BannerItemData.fromJson(bannerArray.optJSONObject(index));
                                        if (bannerItem != null) {
                                            banners.add(bannerItem);
                                        }
                                    }
                                    // A banner group is queued only if at least one of its banners
                                    // parsed.
                                    if (banners.size() > 0) {
                                        BannerData bannerData = new BannerData();
                                        bannerData.order = order;
                                        bannerData.data = banners;
                                        ListItem listItem = new ListItem();
                                        listItem.type = 1062;
                                        listItem.order = order;
                                        listItem.data = bannerData;
                                        insertions.add(listItem);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONArray entryArray = dataObject.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));
                        ArrayList<RecommendEntry> entries = new ArrayList<>();
                        if (entryArray != null) {
                            for (int index = 0; index < entryArray.length(); index++) {
                                JSONObject entryObject = entryArray.optJSONObject(index);
                                if (entryObject != null) {
                                    entries.add(RecommendEntry.fromJson(entryObject));
                                }
                            }
                        }
                        // Recommendation entries are gathered into one list item; failures in this
                        // block are swallowed without logging.
                        if (!entries.isEmpty()) {
                            ListItem listItem = new ListItem();
                            listItem.type = 1089;
                            listItem.data = entries;
                            insertions.add(listItem);
                        }
                    } catch (Exception e) {
                    }
                }
                // On a refresh the key's old content is cleared before new items are added. The
                // clear method depends on the key: types 13, 11 and 16 clear one section. Types 1,
                // 9, 25, 26, 108 and 27, and the two ChannelIds keys, reset the data. Type 42
                // clears section, groups, tags and banners. The 89 type family resets, and every
                // other key gets clearData.
                if (z) {
                    if (!ChannelTypes.isType(str, 13) && !ChannelTypes.isType(str, 11) && !ChannelTypes.isType(str, 16)) {
                        if (!ChannelTypes.isType(str, 1) && !ChannelTypes.isType(str, 9) && !ChannelTypes.isType(str, 25)
                                && !ChannelTypes.isType(str, 26) && !ChannelTypes.isType(str, 108)
                                && !ChannelTypes.isType(str, 27)
                                && !TextUtils.equals(str, ChannelIds.primaryId(0))
                                && !TextUtils.equals(str, ChannelIds.secondaryId(0))) {
                            if (ChannelTypes.isType(str, 42)) {
                                HomePageDataMgr.getInstance().clearSection(str);
                                HomePageDataMgr.getInstance().clearGroups(str);
                                HomePageDataMgr.getInstance().clearTags(str);
                                HomePageDataMgr.getInstance().clearBanners(str);
                            } else if (ChannelTypes.isTypeFamily(str, 89)) {
                                HomePageDataMgr.getInstance().resetData(str);
                            } else {
                                HomePageDataMgr.getInstance().clearData(str);
                            }
                        } else {
                            HomePageDataMgr.getInstance().resetData(str);
                        }
                    } else {
                        HomePageDataMgr.getInstance().clearSection(str);
                    }
                }
                // Duplicate removal applies only to type-10 and type-41 keys and one fixed decoded
                // key, and only when the item array is non-empty.
                if (ChannelTypes.isType(str, 10) || ChannelTypes.isType(str, 41)
                        || CryptoTables.decode(new byte[]{}, new byte[]{101, 49}).equals(str)) {
                    if (items != null && items.length() > 0) {
                        items = removeDuplicateItems(items);
                    }
                }
                if (items != null && items.length() > 0) {
                    // Runs before any item is added, so a subclass override sees the store after
                    // the refresh clearing above.
                    if (ChannelTypes.isType(str, 42) && z) {
                        onPageReset(str);
                    }
                    // Items that fail to parse are skipped. A non-object element makes
                    // getJSONObject throw, which ends parsing with status 2.
                    for (int index = 0; index < items.length(); index++) {
                        GameItem item = GameItem.fromJson(items.getJSONObject(index));
                        if (item == null) {
                            continue;
                        }
                        item.setTraceId(traceId);
                        // Items under type-66 keys get flag value 101, and under type-70 keys 102.
                        if (ChannelTypes.isType(str, 66)) {
                            item.setFlagValue(101);
                        } else if (ChannelTypes.isType(str, 70)) {
                            item.setFlagValue(102);
                        }
                        if (moreFlag == null) {
                            loadResult.hasMore = true;
                        }
                        // On a load-more page the key's stored pinned items are removed before
                        // this pinned item is added. On a refresh the key was already cleared
                        // above.
                        if (item.isPinned()) {
                            if (!z) {
                                HomePageDataMgr.getInstance().removePinnedItems(str);
                            }
                            HomePageDataMgr.getInstance().addItem(HomePageDataMgr.DataType.HOME_PAGE, str, item);
                            if (!TextUtils.isEmpty(item.getLinkUrl())) {
                                LinkRouter linkRouter = LinkRouter.getInstance();
                                Uri.parse(item.getLinkUrl());
                                Objects.requireNonNull(linkRouter);
                            }
                        } else {
                            HomePageDataMgr.getInstance().addItem(HomePageDataMgr.DataType.HOME_PAGE, str, item);
                        }
                    }
                    // hasItems becomes true once the array was non-empty, even if every element
                    // was skipped as unparseable.
                    loadResult.hasItems = true;
                    try {
                        if (!insertions.isEmpty()) {
                            // Earlier inserted blocks for the key are removed first, so a second
                            // refresh does not stack duplicates. This runs only when the reply
                            // brought blocks, so a refresh without blocks keeps the old ones.
                            HomePageDataMgr.getInstance().clearInsertedItems(str);
                            int size = insertions.size();
                            // Positions shift by one when the list already holds an item of type 1020.
                            int offset;
                            if (HomePageDataMgr.getInstance().indexOfType(str, 1020) < 0) {
                                offset = 0;
                            } else {
                                offset = 1;
                            }
                            for (int index = 0; index < size; index++) {
                                ListItem listItem = insertions.get(index);
                                if (listItem == null) {
                                    continue;
                                }
                                int type = listItem.type;
                                Object itemData = listItem.data;
                                // Positions are the server order plus the offset. Trace: order "3"
                                // with offset 1 inserts at 4. A non-numeric order throws
                                // NumberFormatException. The catch below then skips the remaining
                                // blocks and the loadedKeys update.
                                if (type == 1061) {
                                    if (itemData instanceof BannerItemData) {
                                        BannerItemData bannerItem = (BannerItemData) itemData;
                                        HomePageDataMgr.getInstance().insertEntry(str, 1061, bannerItem,
                                                Integer.parseInt(bannerItem.order) + offset);
                                        // A banner whose url equals DISCOVER_TYPE also starts a
                                        // tag list request for page 0 with 10 as the last
                                        // argument, but only on a refresh and only when a handler
                                        // was given.
                                        if (BannerItemData.DISCOVER_TYPE.equals(bannerItem.url) && z && handler != null) {
                                            requestTagList(CryptoTables.decode(new byte[]{}, new byte[]{}), handler, 0, 10);
                                        }
                                    }
                                } else if (type == 1062) {
                                    if (itemData instanceof BannerData) {
                                        BannerData bannerData = (BannerData) itemData;
                                        int position = Integer.parseInt(bannerData.order) + offset;
                                        // A banner group lands on an even position when offset is
                                        // 0 and an odd one when offset is 1. Trace: order 5 with
                                        // offset 0 becomes 6. Order 3 with offset 1 gives 4,
                                        // bumped to 5. Order 4 with offset 1 gives 5 and stays.
                                        if (offset == 0) {
                                            if (position % 2 != 0) {
                                                position++;
                                            }
                                        } else if (position % 2 == 0) {
                                            position++;
                                        }
                                        HomePageDataMgr.getInstance().insertEntry(str, 1062, bannerData, position);
                                    }
                                } else if (type == 1069) {
                                    if (itemData instanceof AnchorGroup) {
                                        AnchorGroup anchorGroup = (AnchorGroup) itemData;
                                        HomePageDataMgr.getInstance().insertEntry(str, 1069, anchorGroup, anchorGroup.getOrder() + offset);
                                    }
                                } else if (type == 1087) {
                                    if (itemData instanceof TopicCard) {
                                        TopicCard topicCard = (TopicCard) itemData;
                                        HomePageDataMgr.getInstance().insertEntry(str, 1087, topicCard, topicCard.getOrder() + offset);
                                    }
                                } else if (type == 1089 && FeatureConfig.getInstance().isEnabled()) {
                                    if (itemData instanceof List) {
                                        for (Object entry : (List) itemData) {
                                            if (entry instanceof RecommendEntry) {
                                                HomePageDataMgr.getInstance().recommendEntries.add((RecommendEntry) entry);
                                            }
                                        }
                                    }
                                }
                            }
                            HomePageDataMgr.getInstance().loadedKeys.add(str);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // International builds also refresh region data after a refresh of a type-1
                    // key that brought items.
                    if (CommonsSDK.isInternational() && z && ChannelTypes.isType(str, 1)) {
                        HomePageDataMgr.getInstance().refreshRegionData(str);
                    }
                }
                // The index advances only when items arrived and it still equals the page this
                // reply answers. Trace: index 2 and a reply for page 2 gives 3. A repeat reply for
                // page 2 then sees 3 and leaves it.
                int pageIndex = HomePageDataMgr.getInstance().getPageIndex(str);
                if (loadResult.hasItems && pageIndex == i2) {
                    HomePageDataMgr.getInstance().setPageIndex(str, pageIndex + 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadResult.status = 2;
            } catch (ClassCastException e) {
                e.printStackTrace();
                loadResult.status = 2;
            }
        } else {
            loadResult.status = 2;
        }
        // Listeners for the key are notified only after the store has been fully updated, and only
        // when items arrived.
        if (loadResult.hasItems) {
            notifyListeners(str);
        }
        return loadResult;
    }

    /**
     * Synchronous variant used by the posted Runnables. With no handler, the tag list follow-up
     * for discover banners is never started from this path.
     */
    public LoadResult parseHomePageSync(String str, boolean z, Object obj, int i, int i2) {
        return parseHomePageData(null, str, z, obj, i, i2);
    }

    public void requestSignedPage(String str, boolean z, int i, int i2, Handler handler, ResultCallback resultCallback) {
        // The callback gets the key and the page number i, so the reply can be matched back to its
        // key and page.
        HttpManager.getInstance().send(new SignedPageRequest(i, i2, new PagedListCallback(this, handler, z, resultCallback, str, i)));
    }

    public void requestRecFollowTab(Handler handler, boolean z, int i, int i2) {
        byte[] bytes = {};
        byte[] key = {-43, -125};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    public void requestTagList(String str, Handler handler, int i, int i2) {
        // Plain feed request whose reply goes to HandlerCallback with this requester and the
        // handler; parseHomePageData uses it for the discover banner follow-up.
        HttpManager.getInstance().send(new FeedRequest(str, i, i2, new HandlerCallback(this, handler)));
    }

    public void requestRoomList(Handler handler, int i, boolean z, String str, int i2, int i3, Marker2 marker) {
        // The request carries the current gender code from GenderState; FollowCallback receives
        // the marker, handler, key, refresh flag and both page values.
        HttpManager.getInstance().send(new PairedJsonRequest(GenderState.getGenderCode(), i2, new FollowCallback(this, marker, handler, str, z, i2, i, i3)));
    }

    public void requestBannerList(Handler handler, int i, boolean z, int i2, int i3, int i4) {
        // ListCallback gets i2 and i, the same values the request uses, plus i4.
        HttpManager.getInstance().send(new ParamsRequest(i2, i3, new ListCallback(this, handler, z, i2, i, i4)));
    }

    public void requestLocationTab(Handler handler, boolean z, int i, int i2, int i3) {
        byte[] bytes = {};
        byte[] key = {-98, -111};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    public void requestPagedFeed(Handler handler, boolean z, int i, int i2, int i3, int i4, int i5) {
        byte[] bytes = {};
        byte[] key = {-18, 80};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Map page request whose two callback paths end in the same HomeDataLoadTask2 posted to the
     * handler. With a null handler the reply is dropped.
     */
    public void requestMapPage(final Handler handler, final boolean z, int i, int i2, final int i3, int i4, final ResultCallback resultCallback) {
        HttpManager.getInstance().send(new MapParamRequest(z, i, i2, i3, new HomePageJsonCallback(this) {
            @Override
            public void onResult(int i5, Object obj) {
                Handler handler2 = handler;
                if (handler2 != null) {
                    // Inside this anonymous class, this is the callback object, not the requester,
                    // so HomeDataLoadTask2 receives the callback.
                    handler2.post(new HomeDataLoadTask2(this, handler2, z, resultCallback, i3, obj, i5));
                }
            }

            @Override
            public void onJsonResult(JSONObject jSONObject) {
                byte[] tagBytes = {};
                byte[] tagKey = {55, 93};
                int tagLength = tagBytes.length;
                int tagKeyLength = tagKey.length;
                int tagIndex = 0;
                int tagKeyIndex = 0;
                while (tagIndex < tagLength) {
                    if (tagKeyIndex >= tagKeyLength) {
                        tagKeyIndex = 0;
                    }
                    tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
                    tagIndex++;
                    tagKeyIndex++;
                }
                String tag = new String(tagBytes, StandardCharsets.UTF_8);
                byte[] messageBytes = {};
                byte[] messageKey = {93, -65};
                int messageLength = messageBytes.length;
                int messageKeyLength = messageKey.length;
                int messageIndex = 0;
                int messageKeyIndex = 0;
                while (messageIndex < messageLength) {
                    if (messageKeyIndex >= messageKeyLength) {
                        messageKeyIndex = 0;
                    }
                    messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
                    messageIndex++;
                    messageKeyIndex++;
                }
                FileLogger.logEvent(tag, new String(messageBytes, StandardCharsets.UTF_8));
                // A JSON-level failure is logged and then reported as result code 5 with null data
                // through the normal onResult path.
                onResult(5, null);
            }
        }, i4));
    }

    public void requestCategoryList(Handler handler, boolean z, int i, int i2, int i3, String str) {
        // TextListener receives the key str, the refresh flag and the page value i; i3 goes to the
        // request as its last argument.
        HttpManager.getInstance().send(new CategoryListRequest(i, i2, new TextListener(this, handler, str, z, i), i3));
    }

    public void requestNearbyTab(Handler handler, int i, boolean z, int i2, int i3) {
        byte[] bytes = {};
        byte[] key = {-10, 23};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    public void requestFollowTab(Handler handler, boolean z, int i, int i2, String str, String str2, int i3) {
        byte[] bytes = {};
        byte[] key = {35, 14};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    public void requestCategoryTab(Handler handler, boolean z, String str, int i, int i2, String str2, int i3) {
        byte[] bytes = {};
        byte[] key = {-26, -119};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    public void requestCategoryPage(Handler handler, boolean z, int i, int i2) {
        byte[] bytes = {};
        byte[] key = {53, 81};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Logs the calling thread's name, then sends the tab list request with page value i;
     * StatusListener carries the handler, refresh flag, callback and i.
     */
    public void requestTabs(Handler handler, boolean z, int i, ResultCallback resultCallback) {
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        byte[] bytes = {};
        byte[] key = {32, 34};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        FileLogger.logEvent(tag, builder.append(new String(bytes, StandardCharsets.UTF_8)).append(Thread.currentThread().getName()).toString());
        StatusListener statusListener = new StatusListener(this, handler, z, resultCallback, i);
        HttpManager.getInstance().send(new TabListRequest(i, statusListener));
    }

    /**
     * Sends a ReportRequest built from str, i, str2, the refresh flag, i2 and i3. The reply is
     * stored under str3, the key handed to ReplyListener, which can differ from the str sent in
     * the request.
     */
    public void requestHomeItems(Handler handler, String str, int i, String str2, String str3, boolean z, int i2, int i3, ResultCallback resultCallback) {
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        byte[] bytes = {};
        byte[] key = {-94, -80};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        StringBuilder builder1 = builder.append(new String(bytes, StandardCharsets.UTF_8)).append(str);
        byte[] bytes2 = {};
        byte[] key2 = {125, -78};
        int length2 = bytes2.length;
        int keyLength2 = key2.length;
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < length2) {
            if (keyIndex2 >= keyLength2) {
                keyIndex2 = 0;
            }
            bytes2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        // The log line holds the requested str and the page value i2.
        FileLogger.logEvent(tag, builder1.append(new String(bytes2, StandardCharsets.UTF_8)).append(i2).toString());
        ReplyListener replyListener = new ReplyListener(this, handler, z, resultCallback, str3, i2);
        HttpManager.getInstance().send(new ReportRequest(str, i, str2, z, i2, i3, 0, replyListener));
    }

    public void requestFollowingTab(Handler handler, boolean z, String str, int i, int i2, String str2, int i3) {
        byte[] bytes = {};
        byte[] key = {44, -125};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    public void requestRecommend(Handler handler, boolean z, int i, int i2, int i3, int i4, int i5, String str, ResultCallback resultCallback) {
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        byte[] bytes = {};
        byte[] key = {-117, 88};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        StringBuilder builder1 = builder.append(new String(bytes, StandardCharsets.UTF_8)).append(z);
        byte[] bytes2 = {};
        byte[] key2 = {-38, -34};
        int length2 = bytes2.length;
        int keyLength2 = key2.length;
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < length2) {
            if (keyIndex2 >= keyLength2) {
                keyIndex2 = 0;
            }
            bytes2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        FileLogger.logEvent(tag, builder1.append(new String(bytes2, StandardCharsets.UTF_8)).append(i).toString());
        // PageCallback gets the refresh flag, the page value i and i3; i2, i4, i5 and str go only
        // into the request.
        PageCallback pageCallback = new PageCallback(this, handler, z, resultCallback, i, i3);
        HttpManager.getInstance().send(new RecommendPageRequest(z, i, i2, i4, i5, str, pageCallback));
    }

    /**
     * Sends the position with the request. With no Location both coordinates become 404.0, which
     * lies outside any real latitude or longitude range, so it cannot be mistaken for a real
     * position.
     */
    public void requestNearbyUsers(Handler handler, boolean z, int i, int i2, Location location, ResultCallback resultCallback) {
        double longitude = location != null ? location.getLongitude() : 404.0d;
        double latitude = location != null ? location.getLatitude() : 404.0d;
        ApiRequest apiRequest = new ApiRequest(i, longitude, latitude, i2, new ResultListener(this, handler, z, resultCallback));
        HttpManager.getInstance().send(apiRequest);
    }

    public void requestLocationFeed(Handler handler, boolean z, int i, int i2, int i3, int i4, Location location, ResultCallback resultCallback) {
        String tag = logTag;
        byte[] bytes = {};
        XorCodec xorCodec = CryptoTables.tableL;
        // Logs the calling thread's name before the request is built.
        FileLogger.logEvent(tag, xorCodec.decode(bytes, new byte[]{}) + Thread.currentThread().getName());
        double longitude;
        double latitude;
        // The same 404.0 fallback as requestNearbyUsers is used when no Location is given.
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
        } else {
            longitude = 404.0;
            latitude = 404.0;
        }
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        Objects.toString(location);
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        // LocationFeedCallback gets the refresh flag, callback, page value i and i4; i2 and i3 go
        // only into the request.
        HttpManager.getInstance().send(new LocationFeedRequest(z, i, i2, longitude, latitude, i3, new LocationFeedCallback(this, handler, z, resultCallback, i, i4)));
    }

    /**
     * Fetches the default page. A result already held in the PendingStore for the current gender
     * code is used first, so no second request goes out. Note the argument shuffle into
     * loadDefaultPage: i3 fills its unused i2 slot and i becomes the page number checked by the
     * parser.
     */
    public void requestAnchorList(final Handler handler, final boolean z, final int i, int i2, String str, final int i3, final ResultCallback resultCallback) {
        String dataTag = HomePageDataMgr.TAG;
        PendingStore pendingStore = HomePageDataMgr.HomePageCacheHolder.instance.getPendingStore(GenderState.getGenderCode());
        byte[] bytes = {90};
        byte[] key = {108, -24};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        // takeResult is given a fixed decoded key. The entry it returns decides between reuse,
        // waiting and a fresh request.
        CacheEntry takeResult = pendingStore.takeResult(new String(bytes, StandardCharsets.UTF_8));
        if (takeResult != null) {
            // A finished stored result is replayed with cached set to true, and its stored type is
            // used as the result code.
            if (takeResult.isSuccess()) {
                loadDefaultPage(handler, z, takeResult.type, takeResult.data, i3, true, i, resultCallback);
                return;
            }
            // A request is still in flight, so a MessageCallbackNoKey is attached to the entry and
            // delivers its result later; no new request is sent.
            if (takeResult.isPending()) {
                takeResult.listener = new MessageCallbackNoKey(this, handler, z, i3, i, resultCallback);
                return;
            }
        }
        // Reached when the store has no entry, or one that is neither finished nor pending; fresh
        // replies are delivered with cached set to false.
        JsonResultCallback jsonResultCallback = new JsonResultCallback() {
            @Override
            public void onResult(int i4, Object obj) {
                HomePageRequester.this.loadDefaultPage(handler, z, i4, obj, i3, false, i, resultCallback);
            }

            @Override
            public void onJsonResult(JSONObject jSONObject) {
                byte[] tagBytes = {};
                byte[] tagKey = {-107, 76};
                int tagIndex = 0;
                int tagKeyIndex = 0;
                while (tagIndex < 17) {
                    if (tagKeyIndex >= 2) {
                        tagKeyIndex = 0;
                    }
                    tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
                    tagIndex++;
                    tagKeyIndex++;
                }
                String tag = new String(tagBytes, StandardCharsets.UTF_8);
                byte[] messageBytes = {};
                byte[] messageKey = {-32, -51};
                int messageIndex = 0;
                int messageKeyIndex = 0;
                while (messageIndex < 26) {
                    if (messageKeyIndex >= 2) {
                        messageKeyIndex = 0;
                    }
                    messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
                    messageIndex++;
                    messageKeyIndex++;
                }
                FileLogger.logEvent(tag, new String(messageBytes, StandardCharsets.UTF_8));
                // A JSON-level failure is logged and delivered as result code 5 with null data.
                // The parser returns an empty result with null data for any code other than 1.
                HomePageRequester.this.loadDefaultPage(handler, z, 5, null, i3, false, i, resultCallback);
            }
        };
        HttpManager.getInstance().send(new AnchorListRequest(z, i, i2, str, jsonResultCallback));
    }

    public void requestPage(int i, Handler handler, boolean z, int i2, int i3, String str, int i4, ResultCallback resultCallback) {
        // LiveRoomCallback gets the key str, the refresh flag, the page value i2 and i4; i3 goes
        // only into the request.
        HttpManager.getInstance().send(new PaymentQueryRequest(i, i2, i3, new LiveRoomCallback(this, handler, resultCallback, str, z, i2, i4)));
    }

    /**
     * Convenience overload that reorders its arguments for the full version and passes no
     * ResultCallback.
     */
    public void requestPage(Handler handler, boolean z, int i2, int i3, String str, int i, int i4) {
        requestPage(i, handler, z, i2, i3, str, i4, null);
    }

    public void requestUserList(int i, Handler handler, boolean z, int i2, int i3, String str, int i4, ResultCallback resultCallback) {
        // ForwardCallback gets the key str and i4; i, i2 and i3 go only into the request.
        HttpManager.getInstance().send(new UserListRequest(i, i2, i3, new ForwardCallback(this, handler, z, resultCallback, str, i4)));
    }

    public void requestRecommendTab(Handler handler, boolean z, int i, int i2, int i3) {
        byte[] bytes = {};
        byte[] key = {57, 79};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Same stored-result-first pattern as requestAnchorList, but the result is delivered through
     * loadPageAsync under the caller's key str3. i is the page number; str, str2, i2 and the fixed
     * 8032 go only into the network request.
     */
    public void requestChannelFeed(final Handler handler, String str, String str2, final String str3, final boolean z, final int i, int i2, final ResultCallback resultCallback) {
        String dataTag = HomePageDataMgr.TAG;
        PendingStore pendingStore = HomePageDataMgr.HomePageCacheHolder.instance.getPendingStore(GenderState.getGenderCode());
        byte[] bytes = {37, -126};
        byte[] key = {20, -78};
        int index = 0;
        int keyIndex = 0;
        while (index < 2) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        CacheEntry takeResult = pendingStore.takeResult(new String(bytes, StandardCharsets.UTF_8));
        if (takeResult != null) {
            if (takeResult.isSuccess()) {
                // A stored success is replayed under str3 with cached set to true. Its stored type
                // becomes the result code, which the parser accepts only when it is 1.
                loadPageAsync(handler, str3, z, takeResult.type, takeResult.data, 1, true, i, resultCallback);
                return;
            }
            if (takeResult.isPending()) {
                // While the stored request is pending, a MessageCallback holding str3 receives its
                // result instead of a new request being sent.
                takeResult.listener = new MessageCallback(this, handler, str3, z, i, resultCallback);
                return;
            }
        }
        JsonResultCallback jsonResultCallback = new JsonResultCallback() {
            @Override
            public void onResult(int i3, Object obj) {
                HomePageRequester.this.loadPageAsync(handler, str3, z, i3, obj, 1, false, i, resultCallback);
            }

            @Override
            public void onJsonResult(JSONObject jSONObject) {
                // A JSON-level failure is delivered as code 5 with null data, which the parser
                // turns into an empty result for str3.
                HomePageRequester.this.loadPageAsync(handler, str3, z, 5, null, 1, false, i, resultCallback);
            }
        };
        HttpManager.getInstance().send(new ChannelFeedRequest(str, str2, 8032, i, i2, jsonResultCallback));
    }

    public void requestNewTab(String str, boolean z, Handler handler, int i, int i2, int i3, int i4) {
        byte[] bytes = {};
        byte[] key = {86, 5};
        int index = 0;
        int keyIndex = 0;
        while (index < 24) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Same flow as requestHomeItems but sent as a LocationInfoRequest with a ReplyCallback.
     * Replies are stored under str3, while str, i, str2, i2 and i3 go into the request.
     */
    public void requestCategory(Handler handler, String str, int i, String str2, String str3, boolean z, int i2, int i3, ResultCallback resultCallback) {
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        byte[] bytes = {};
        byte[] key = {36, -17};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        StringBuilder builder1 = builder.append(new String(bytes, StandardCharsets.UTF_8)).append(str);
        byte[] bytes2 = {};
        byte[] key2 = {71, -76};
        int length2 = bytes2.length;
        int keyLength2 = key2.length;
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < length2) {
            if (keyIndex2 >= keyLength2) {
                keyIndex2 = 0;
            }
            bytes2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        // The log line holds the requested str and the page value i2.
        FileLogger.logEvent(tag, builder1.append(new String(bytes2, StandardCharsets.UTF_8)).append(i2).toString());
        ReplyCallback replyCallback = new ReplyCallback(this, handler, z, resultCallback, str3, i2);
        HttpManager.getInstance().send(new LocationInfoRequest(str, i, str2, z, i2, i3, 0, replyCallback));
    }

    public void requestSimpleTab(Handler handler, boolean z, int i, int i2) {
        byte[] bytes = {};
        byte[] key = {-49, -30};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    public void requestKeyedTab(Handler handler, boolean z, String str, int i, int i2, String str2) {
        byte[] bytes = {};
        byte[] key = {56, -120};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Removes one listener for a key and prunes cleared references along the way. The walk goes
     * from the end so removing an index never shifts the ones still to be visited. It stops at the
     * first match, so cleared references at lower indices stay. When the list ends up empty, the
     * key is dropped from the map.
     */
    public void removeListener(String str, HomePageDataMgr.DataChangeListener dataChangeListener) {
        String dataTag = HomePageDataMgr.TAG;
        synchronized (HomePageDataMgr.HomePageCacheHolder.instance) {
            ArrayList<WeakReference<HomePageDataMgr.DataChangeListener>> listeners = getListeners(str);
            if (listeners != null) {
                for (int size = listeners.size() - 1; size >= 0; size--) {
                    WeakReference<HomePageDataMgr.DataChangeListener> weakReference = listeners.get(size);
                    if (weakReference != null && weakReference.get() != null) {
                        if (weakReference.get() == dataChangeListener) {
                            listeners.remove(size);
                            break;
                        }
                    } else {
                        listeners.remove(size);
                    }
                }
                if (listeners.isEmpty()) {
                    listenersByKey.remove(str);
                }
            }
        }
    }

    public void requestTagTab(Handler handler, boolean z, String str, int i, int i2) {
        byte[] bytes = {};
        byte[] key = {22, 80};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    public void requestTagPage(Handler handler, boolean z, int i, int i2, int i3) {
        byte[] bytes = {};
        byte[] key = {54, 48};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    public void requestHotList(Handler handler, boolean z, String str, int i, int i2, int i3) {
        // SignedRequest gets i3 first and then the page values i and i2. JsonResultCallbackImpl
        // keeps the refresh flag, the key str, i3 and the handler for the reply.
        HttpManager.getInstance().send(new SignedRequest(i3, i, i2, new JsonResultCallbackImpl(this, z, str, i3, handler)));
    }
}
