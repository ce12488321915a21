/*
 * Handles the answer to an ItemListRequest made by PageCache.fetch, always on the main thread. On
 * success with entries, it copies page size, ratio, token and status into the cache, maps the raw
 * label to the returned page name, and compares the new list with the cached one. A changed list
 * is stored, may set the cache's limit, is passed to the listener and is recorded in recentKeys.
 * An unchanged list reaches the listener only if fetch has not already served it. Any other result
 * code drops the cached page for the key and calls fetch again with a higher attempt count.
 */
package app.remote2;

import android.text.TextUtils;

import app.analytics.Logger2;
import app.async.MainHandler;
import app.data.CopyableEntry;
import app.data.Product;
import app.media2.ResultCallback;
import app.session.UserManager;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.widget.TextHelper;

import java.util.HashMap;
import java.util.List;

public class PageFetchCallback implements ResultCallback {
    public final PageCache cache;
    /**
     * The request label as given to fetch; it is used as the keyMap key and passed again on retry.
     */
    public final String rawKey;
    public final int requestId;
    public final PageCache.OnPageLoadedListener listener;
    /**
     * The region passed to fetch, reused on retry.
     */
    public final String category;
    /**
     * True when fetch already posted the cached page, so that an unchanged result is not delivered
     * a second time.
     */
    public final boolean notifyNow;
    /**
     * The key as normalized by fetch; the failure path removes the cached page under this key.
     */
    public final String key;
    /**
     * Starts at fetch's attemptCount; retries continue while it is below 3.
     */
    public final int attempt;
    public final boolean force;

    public PageFetchCallback(PageCache cache, String rawKey, int requestId, PageCache.OnPageLoadedListener listener, String category, boolean notifyNow, String key, int attempt, boolean force) {
        this.cache = cache;
        this.rawKey = rawKey;
        this.requestId = requestId;
        this.listener = listener;
        this.category = category;
        this.notifyNow = notifyNow;
        this.key = key;
        this.attempt = attempt;
        this.force = force;
    }

    @Override
    public void onResult(final int resultCode, final Object data) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                // Only code 1 counts as success; its data must then be an
                // ItemListRequest.ListResult or the cast throws.
                if (resultCode == 1) {
                    final ItemListRequest.ListResult result = (ItemListRequest.ListResult) data;
                    final List<CopyableEntry> dataList = result.entries;
                    // A successful answer with no entries changes nothing and is not retried.
                    if (dataList != null && !dataList.isEmpty()) {
                        final String pageName = result.name;
                        cache.pageSize = result.page;
                        cache.ratio = result.score;
                        cache.token = result.message;
                        cache.status = result.code;
                        if (cache.keyMap == null) {
                            cache.keyMap = new HashMap<>();
                        }

                        // From now on, normalizeKey calls for rawKey resolve to this page name.
                        cache.keyMap.put(rawKey, pageName);
                        // the page counts as changed unless the cache already holds an equal list under this name
                        boolean changed = false;
                        if (dataList.size() > 0) {
                            List<CopyableEntry> cached = cache.pages.get(pageName);
                            boolean cacheEmpty = cache.pages == null || cached == null || cached.isEmpty();
                            changed = true;
                            // Lists of equal size are compared position by position, while lists
                            // of different sizes count as changed without looking. For example,
                            // cached [A, B] and fresh [A, C] differ at index 1 and count as
                            // changed.
                            if (!cacheEmpty && cached.size() == dataList.size()) {
                                changed = false;
                                int count = dataList.size();
                                for (int i = 0; i < count; i++) {
                                    CopyableEntry fresh = dataList.get(i);
                                    CopyableEntry old = cached.get(i);
                                    // Two nulls match; otherwise entries match only when equals
                                    // says so.
                                    if (fresh == null && old != null || fresh != null && old == null
                                            || fresh != null && !fresh.equals(old)) {
                                        changed = true;
                                        break;
                                    }
                                }
                            }
                        }

                        String traceTag = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                        StringBuilder sb = new StringBuilder();
                        sb.append(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        sb.append(requestId);
                        Logger2.logWithReport(traceTag, TextHelper.appendBooleanAndBuild(CryptoTables.tableL, new byte[]{}, new byte[]{}, sb, changed), false);
                        if (changed) {
                            // The fresh list replaces the cached one by reference.
                            cache.pages.put(pageName, dataList);
                            for (final CopyableEntry entry : dataList) {
                                if (entry == null) {
                                    continue;
                                }

                                // Once limit is set, later results never recompute it.
                                if (entry.items != null && cache.limit == null) {
                                    // the first product of type 3000 carries the limit
                                    Integer found = null;
                                    // A value that does not parse is swallowed, leaving found
                                    // null, so limit stays null and the next entry is tried.
                                    try {
                                        if (entry.items.size() > 0) {
                                            for (Product product : entry.items) {
                                                if (product != null && product.size == 3000) {
                                                    found = Integer.parseInt(product.getValue());
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    cache.limit = found;
                                }
                            }

                            if (listener != null) {
                                // The listener receives the whole page map and picks the page by
                                // name.
                                listener.onPageLoaded(cache.pages, pageName, -1, cache.ratio);
                            }

                            // keep the recent key list bounded and drop pages of keys that fall out of it
                            cache.recentKeys.add(pageName);
                            // Once there are 100 names, the oldest size minus 50 are polled, so
                            // 100 names become 50. The page of each polled name is removed unless
                            // that name equals the current page.
                            if (cache.recentKeys.size() >= 100) {
                                int max = Math.max(cache.recentKeys.size() - 50, 0);
                                // The current name is compared upper-cased; if any polled name
                                // equals it, its page is kept and the name goes back once at the
                                // head.
                                String current = TextUtils.isEmpty(pageName) ? "" : pageName.toUpperCase();
                                boolean keepCurrent = false;
                                for (int i = 0; i < max; i++) {
                                    String oldKey = cache.recentKeys.poll();
                                    if (!TextUtils.isEmpty(oldKey)) {
                                        if (oldKey.equals(current)) {
                                            keepCurrent = true;
                                        } else {
                                            cache.pages.remove(oldKey);
                                        }
                                    }
                                }
                                if (keepCurrent) {
                                    cache.recentKeys.addFirst(current);
                                }
                            }
                        } else if (!notifyNow) {
                            // Posting again defers the listener call to a later main-loop turn.
                            MainHandler.post2(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onPageLoaded(cache.pages, pageName, -1, cache.ratio);
                                    }
                                }
                            });
                        }
                        // Logs UserManager's token, the region, the key and whether the page
                        // changed.
                        AppUtils.logInfo(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + UserManager.instance.getToken() + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + category + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + key + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + changed);
                        return;
                    }
                    return;
                }

                CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                AppUtils.logInfo(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + UserManager.instance.getToken() + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + category + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + key + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                // The page under the normalized key is dropped so that a failed page is not served
                // from cache.
                if (cache.pages != null) {
                    cache.pages.remove(key);
                }

                // For example, a first fetch with attempt 1 retries with 2 and then 3, making
                // three requests in all. The retry passes the normalized key and rawKey as label,
                // so fetch resolves it again through keyMap.
                if (attempt < 3) {
                    cache.fetch(attempt + 1, category, key, listener, rawKey, force);
                }
            }
        });
    }
}
