/*
 * Parses a home-page response on a Runnable and fills the shared HomePageDataMgr cache, then
 * reports a LoadResult with what=101. Type 0 handles the home-page callback: it keys the cache by
 * a suffix derived from the response code, adds operation entries at their configured positions on
 * refresh, and delivers the result to the listener if there is one, otherwise to the handler. Type
 * 1 keys the cache by a category string, stamps each item with a list type and always delivers
 * through the handler. Both paths clear the caches on refresh, append the parsed GameItems,
 * advance the page counter when items arrived and notify key listeners.
 */
package app.ui.listeners2;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.dns.DnsManager;
import app.home2.HomePageRequester;
import app.home2.JsonDataCallback;
import app.homefeed.callbacks.Category;
import app.main.GameItem;
import app.util.CryptoTables;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.tasksystem.operation.GameOperationBo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页数据加载任务
 * type=0: 解析首页数据，刷新时附带插入运营位
 * type=1: 按分类键解析数据
 */
public final class HomeDataLoadTask2 implements Runnable {

    /**
     * Chooses the branch in run: 0 selects the home-page path and any other value the category
     * path; the constructors set only 0 or 1.
     */
    public final int type;
    public final Object target;
    /**
     * Refresh flag for both paths; when true, the caches and page state for the key are cleared
     * before the new items are added.
     */
    public final boolean shouldClear;
    /**
     * Holds the ResultCallback listener for type 0 and the category key String for type 1; run
     * casts it to match.
     */
    public final Object extra;
    public final Object data2;
    /**
     * Type 0 turns it into the cache suffix; type 1 requires it to equal 1 before parsing.
     */
    public final int code1;
    /**
     * Type 0 parses only when it equals 1; type 1 copies it into each item's listType.
     */
    public final int code2;
    /**
     * Receives the what=101 message holding the LoadResult; in type 0 nothing at all happens when
     * it is null.
     */
    public final Handler handler;

    @Override
    public void run() {
        switch (type) {
            case 0: {
                HomePageRequester.HomePageJsonCallback callback =
                        (HomePageRequester.HomePageJsonCallback) target;
                final Handler handler = this.handler;
                final boolean isRefresh = shouldClear;
                final app.home.tab.ResultCallback listener = (app.home.tab.ResultCallback) extra;
                final int responseCode = code1;
                final Object jsonData = data2;
                final int resultCode = code2;
                // With no handler the type-0 path does nothing, not even the reset notification.
                if (handler != null) {
                    // The listener is reset only for refreshes, so old content is dropped before
                    // the new page arrives.
                    if (isRefresh && listener != null) {
                        listener.onReset();
                    }
                    HomePageRequester result = callback.requester;
                    StringBuilder sb = new StringBuilder();
                    // Suffix built from the response code; it keys every HomePageDataMgr call
                    // below and the final listener notification.
                    sb.append(Category.buildSuffixKey(responseCode));
                    String suffix = sb.toString();
                    HomePageRequester.LoadResult loadResult;
                    // Any result code other than 1 produces a LoadResult with only refresh set and
                    // no data, and it is still delivered below.
                    if (resultCode != 1) {
                        loadResult = new HomePageRequester.LoadResult();
                        loadResult.refresh = isRefresh;
                        loadResult.data = null;
                    } else {
                        loadResult = new HomePageRequester.LoadResult();
                        loadResult.data = jsonData;
                        loadResult.status = resultCode;
                        loadResult.refresh = isRefresh;
                        String tag = HomePageDataMgr.TAG;
                        HomePageDataMgr.DataMgrHolder.instance.getCount(suffix);
                        if (jsonData != null) {
                            try {
                                JSONObject fullResult = (JSONObject) jsonData;
                                // The fields sit in a nested object of the response;
                                // JSONObject.get throws on a missing key, and a wrong type fails
                                // the cast, both ending in the catch that sets status 2.
                                JSONObject rawPayload = (JSONObject) fullResult.get(CryptoTables.tableL.decode(new byte[0], new byte[]{(byte) 73, (byte) 0xA5}));
                                long nextOffset = rawPayload.optLong(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                                String pageTitle = rawPayload.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]));

                                long before = System.currentTimeMillis();
                                String offsetStr = rawPayload.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                                if (offsetStr != null) {
                                    // hasMore is true unless the field equals a fixed comparison
                                    // string.
                                    loadResult.hasMore = !TextUtils.equals(CryptoTables.tableL.decode(new byte[0], new byte[0]), rawPayload.optString(CryptoTables.tableL.decode(new byte[0], new byte[0])));
                                } else {
                                    loadResult.hasMore = false;
                                }

                                List<GameOperationBo> operationBos = null;
                                // Operation entries are parsed only on refresh; a failure here is
                                // printed and swallowed so the item list still loads, and entries
                                // for which fromJson returns null are skipped.
                                if (isRefresh) {
                                    try {
                                        JSONArray operations = (JSONArray) rawPayload.opt(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                                        if (operations != null && operations.length() > 0) {
                                            operationBos = new ArrayList<>();
                                            for (int i = 0; i < operations.length(); i++) {
                                                GameOperationBo operationBo = GameOperationBo.fromJson(operations.optJSONObject(i));
                                                if (operationBo != null) {
                                                    operationBos.add(operationBo);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // On refresh both caches and the page state for the suffix are
                                // cleared first, so the new page replaces the cached one instead
                                // of being appended to it.
                                if (isRefresh) {
                                    HomePageDataMgr dataMgr = HomePageDataMgr.DataMgrHolder.instance;
                                    dataMgr.primaryCache.remove(suffix);
                                    dataMgr.secondaryCache.remove(suffix);
                                    dataMgr.resetPage(suffix);
                                }

                                byte[] itemsKeyBytes = {};
                                byte[] itemsKeyMask = {-75, 37};
                                int byteIndex = 0;
                                int maskIndex = 0;
                                while (byteIndex < 10) {
                                    if (maskIndex >= 2) {
                                        maskIndex = 0;
                                    }
                                    itemsKeyBytes[byteIndex] ^= itemsKeyMask[maskIndex];
                                    byteIndex++;
                                    maskIndex++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                String itemsKey = new String(itemsKeyBytes, charset);
                                // opt returns null for a missing key, which leaves hasItems false
                                // and the page counter unchanged.
                                JSONArray itemsArray = (JSONArray) rawPayload.opt(itemsKey);
                                if (itemsArray != null && itemsArray.length() > 0) {
                                    // Each parsed item is tagged with the page title and appended
                                    // under HOME_PAGE and the suffix, in response order.
                                    for (int i = 0; i < itemsArray.length(); i++) {
                                        GameItem gameItem = GameItem.fromJson(itemsArray.getJSONObject(i));
                                        if (gameItem != null) {
                                            gameItem.sourceTag = pageTitle;

                                            // 判断是否还有更多的分页数据
                                            if (offsetStr == null) {
                                                loadResult.hasMore = true;
                                            }

                                            // For free-type items on a non-refresh load, pinned
                                            // items under the suffix are removed first; on refresh
                                            // the caches were already cleared above.
                                            if (gameItem.isFreeType()) {
                                                if (!isRefresh) {
                                                    HomePageDataMgr.DataMgrHolder.instance.removePinnedItems(suffix);
                                                }
                                                HomePageDataMgr.DataMgrHolder.instance.addItem(HomePageDataMgr.DataType.HOME_PAGE, suffix, gameItem);

                                                if (!TextUtils.isEmpty(gameItem.iconName)) {
                                                    DnsManager dnsMgr = DnsManager.getInstance();
                                                    Uri.parse(gameItem.iconName);
                                                }
                                            } else {
                                                HomePageDataMgr.DataMgrHolder.instance.addItem(HomePageDataMgr.DataType.HOME_PAGE, suffix, gameItem);
                                            }
                                        }
                                    }
                                    // hasItems becomes true as soon as the array is non-empty,
                                    // even if no element parsed into a GameItem.
                                    loadResult.hasItems = true;
                                    if (operationBos != null && !operationBos.isEmpty()) {
                                        // Each operation entry goes to its 1-based order minus
                                        // one, shifted by the number of earlier successful
                                        // inserts. With orders 2 and 4, the first goes to index 1;
                                        // if that works, the second goes to 3 + 1 = 4, which keeps
                                        // it after the same original items.
                                        int insertOffset = 0;
                                        for (int k = 0; k < operationBos.size(); k++) {
                                            // Integer.parseInt throws on a non-numeric order,
                                            // which skips the remaining inserts and the counter
                                            // update and sets status 2 in the outer catch.
                                            int index = Integer.parseInt(operationBos.get(k).bannerItemData.order) - 1;
                                            int targetIndex = index + insertOffset;

                                            // Negative targets, which come from an order of 0 or
                                            // less, are skipped without counting.
                                            if (targetIndex >= 0) {
                                                GameOperationBo operationBo = operationBos.get(k);
                                                if (operationBo != null) {
                                                    // Entries are inserted with type 1046; only
                                                    // successful inserts raise insertOffset, so a
                                                    // rejected insert does not shift later ones.
                                                    boolean insertResult = HomePageDataMgr.DataMgrHolder.instance.insertEntry(suffix, 1046, operationBo, targetIndex);
                                                    if (insertResult) {
                                                        insertOffset++;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // The page counter for the suffix grows by one only when items
                                // were present: a count of 2 becomes 3 after a non-empty page and
                                // stays 2 after an empty one.
                                HomePageDataMgr dataMgr = HomePageDataMgr.DataMgrHolder.instance;
                                int cachedCount = dataMgr.getCount(suffix);
                                int newCount = loadResult.hasItems ? cachedCount + 1 : cachedCount;
                                dataMgr.setCount(suffix, newCount);

                            } catch (Exception e) {
                                // Any failure sets status 2 but keeps whatever hasItems had
                                // reached, so listeners can still be notified when the failure
                                // came after the items were added.
                                e.printStackTrace();
                                loadResult.status = 2;
                            }
                        } else {
                            loadResult.status = 2;
                        }
                        if (loadResult.hasItems) {
                            // Only the suffix's listeners are notified, and only when items
                            // arrived.
                            HomePageRequester.notifyListeners(suffix);
                        }
                    }
                    // Both targets get the same message, what=101 with the LoadResult as obj; the
                    // listener takes precedence over the handler.
                    Message pageCallback = handler.obtainMessage();
                    pageCallback.what = 101;
                    pageCallback.obj = loadResult;
                    if (listener != null) {
                        listener.onLoaded(pageCallback);
                    } else {
                        handler.sendMessage(pageCallback);
                    }
                }
                break;
            }
            default: {
                // Category path: the same parse-and-cache flow keyed by the category string, but
                // with no operation entries and no reset call, and the handler is used without a
                // null check.
                JsonDataCallback callback = (JsonDataCallback) target;
                boolean refreshFlag = shouldClear;
                String categoryKey = (String) extra;
                Object previousData = data2;
                int pageOffset = code1;
                int inputStatus = code2;
                Handler workerHandler = handler;
                HomePageRequester.LoadResult loadResult;
                // code1 must equal 1 to parse; otherwise a LoadResult with only refresh set is
                // sent, and when it does equal 1 the status starts at 1.
                if (pageOffset != 1) {
                    loadResult = new HomePageRequester.LoadResult();
                    loadResult.refresh = refreshFlag;
                    loadResult.data = null;
                } else {
                    loadResult = new HomePageRequester.LoadResult();
                    loadResult.data = previousData;
                    loadResult.status = pageOffset;
                    loadResult.refresh = refreshFlag;
                    String tag = HomePageDataMgr.TAG;
                    HomePageDataMgr dataMgr = HomePageDataMgr.DataMgrHolder.instance;
                    dataMgr.getCount(categoryKey);
                    if (previousData != null) {
                        try {
                            JSONObject fullResult = (JSONObject) previousData;
                            // As in type 0, a missing wrapper key or a wrong type ends in the
                            // catch with status 2.
                            JSONObject rawPayload = (JSONObject) fullResult.get(CryptoTables.tableL.decode(new byte[0], new byte[]{(byte) 73, (byte) 3}));
                            JSONArray itemsArray = (JSONArray) rawPayload.opt(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                            String pageTitle = rawPayload.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                            // When items exist, hasMore and hasItems both follow this numeric
                            // flag, so a non-empty page with flag 0 reports no items and leaves
                            // the counter unchanged.
                            int moreFlag = rawPayload.optInt(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                            if (refreshFlag) {
                                dataMgr.primaryCache.remove(categoryKey);
                                dataMgr.secondaryCache.remove(categoryKey);
                                dataMgr.resetPage(categoryKey);
                            }
                            if (itemsArray != null && itemsArray.length() > 0) {
                                for (int i = 0; i < itemsArray.length(); i++) {
                                    GameItem gameItem = GameItem.fromJson(itemsArray.getJSONObject(i));
                                    if (gameItem != null) {
                                        gameItem.sourceTag = pageTitle;
                                        // Every item receives listType from code2 before it is
                                        // added, whichever branch it takes.
                                        if (gameItem.isFreeType()) {
                                            if (!refreshFlag) {
                                                HomePageDataMgr.DataMgrHolder.instance.removePinnedItems(categoryKey);
                                            }
                                            gameItem.listType = inputStatus;
                                            HomePageDataMgr.DataMgrHolder.instance.addItem(HomePageDataMgr.DataType.HOME_PAGE, categoryKey, gameItem);
                                            if (!TextUtils.isEmpty(gameItem.iconName)) {
                                                DnsManager dnsMgr = DnsManager.getInstance();
                                                Uri.parse(gameItem.iconName);
                                            }
                                        } else {
                                            gameItem.listType = inputStatus;
                                            HomePageDataMgr.DataMgrHolder.instance.addItem(HomePageDataMgr.DataType.HOME_PAGE, categoryKey, gameItem);
                                        }
                                    }
                                }
                                loadResult.hasMore = moreFlag != 0;
                                loadResult.hasItems = moreFlag != 0;
                            } else {
                                loadResult.hasMore = false;
                                loadResult.hasItems = false;
                            }
                            HomePageDataMgr countMgr = HomePageDataMgr.DataMgrHolder.instance;
                            int cachedCount = countMgr.getCount(categoryKey);
                            // The counter advances by one only when hasItems is true, as in type
                            // 0.
                            countMgr.setCount(categoryKey, loadResult.hasItems ? cachedCount + 1 : cachedCount);
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadResult.status = 2;
                        }
                    } else {
                        loadResult.status = 2;
                    }
                    if (loadResult.hasItems) {
                        HomePageRequester.notifyListeners(categoryKey);
                    }
                }
                // The handler must be non-null here, because the message is always sent through
                // it.
                Message message = workerHandler.obtainMessage();
                message.what = 101;
                message.obj = loadResult;
                workerHandler.sendMessage(message);
                break;
            }
        }
    }

    // type=1 的构造方法
    public HomeDataLoadTask2(JsonDataCallback jsonCallback, boolean refresh, String category,
                             Object data, int pageSize, int totalCount, Handler handler) {
        // The names differ from how run uses the values: pageSize becomes code1, which must be 1
        // to parse, and totalCount becomes code2, which is stamped on each item as listType.
        this.type = 1;
        this.target = jsonCallback;
        this.shouldClear = refresh;
        this.extra = category;
        this.data2 = data;
        this.code1 = pageSize;
        this.code2 = totalCount;
        this.handler = handler;
    }

    // type=0 的构造方法
    public HomeDataLoadTask2(HomePageRequester.HomePageJsonCallback jsonCallback, Handler handler,
                             boolean refresh, app.home.tab.ResultCallback resultCallback, int responseCode,
                             Object jsonData, int resultCode) {
        // responseCode becomes code1, from which the cache suffix is built, and resultCode becomes
        // code2, which must be 1 for run to parse jsonData.
        this.type = 0;
        this.target = jsonCallback;
        this.handler = handler;
        this.shouldClear = refresh;
        this.extra = resultCallback;
        this.code1 = responseCode;
        this.data2 = jsonData;
        this.code2 = resultCode;
    }
}
