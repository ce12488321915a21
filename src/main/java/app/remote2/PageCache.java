/*
 * Holds pages of CopyableEntry lists keyed by an upper-cased page key, shared through a lazily
 * built singleton. fetch looks up the normalized key and, when a cached page exists and no reload
 * is forced, posts it to the listener at once. In every case it also sends an ItemListRequest,
 * whose PageFetchCallback later stores fresh data, updates pageSize, ratio, token and status, and
 * records in keyMap which page name a request label resolved to. normalizeKey then prefers that
 * recorded name, so later calls for the same label reach the server's page.
 */
package app.remote2;

import android.text.TextUtils;

import app.analytics.Logger2;
import app.async.MainHandler;
import app.data.CopyableEntry;
import app.dialog15.DebugFlags;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.widget.TextHelper;

import com.beldetia.common.http.HttpManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.session.UserManager;

public class PageCache {
    /**
     * Volatile so that the double-checked lock in getInstance never hands out a partly built
     * object.
     */
    public static volatile PageCache instance = null;
    public Map<String, List<CopyableEntry>> pages = new HashMap<>();
    /**
     * Maps a request label to the page name the server returned for it; PageFetchCallback fills
     * it.
     */
    public Map<String, String> keyMap = new HashMap<>();
    /**
     * Holds the order in which page names were stored; PageFetchCallback trims it and evicts pages
     * that fall out of it.
     */
    public LinkedList<String> recentKeys = new LinkedList<>();
    public int pageSize = 10;
    /**
     * Copied from the last stored result's code; a value of 1 means ready.
     */
    public int status = 1;
    public Integer limit;
    public String token;
    public double ratio;
    /**
     * Request counter shared by all instances; each fetch takes the current value as its id and
     * then increments it.
     */
    public static int requestCount = 1;
    public static final String SALT;

    static {
        byte[] encodedBytes = new byte[]{};
        byte[] key = new byte[]{-32, -95};
        int keyLen = key.length;
        for (int j = 0, k = 0; j < encodedBytes.length; j++, k++) {
            if (k >= keyLen) {
                k = 0;
            }
            encodedBytes[j] ^= key[k];
        }
        SALT = new String(encodedBytes, StandardCharsets.UTF_8);
    }

    public static PageCache getInstance() {
        if (instance == null) {
            // The static initializer sets SALT before any call can reach here, so it can serve as
            // the lock object.
            synchronized (SALT) {
                if (instance == null) {
                    instance = new PageCache();
                }
            }
        }
        return instance;
    }

    public final void fetch(int attemptCount, String region, final String key, final OnPageLoadedListener listener, String requestLabel, boolean forceReload) {
        // For example, with requestCount at 5 this request gets id 5 and the next one gets 6.
        final int requestIndex = requestCount;
        int requestCountx = requestCount + 1;
        requestCount = requestCountx;
        final String normalizedKey = normalizeKey(requestLabel, key);
        List<CopyableEntry> cachedPage = pages.get(normalizedKey);
        // A missing or empty list counts as empty, which sends the listener notification down the
        // network path.
        final boolean isEmpty = pages == null || cachedPage == null || cachedPage.isEmpty();
        StringBuilder sb = new StringBuilder();
        sb.append(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        sb.append(UserManager.instance.getToken());
        TextBuilder.appendString(CryptoTables.tableL, new byte[]{}, new byte[]{}, sb, region);
        TextBuilder.appendString(CryptoTables.tableL, new byte[]{}, new byte[]{}, sb, normalizedKey);
        TextHelper.appendBoolean(CryptoTables.tableL, new byte[]{}, new byte[]{}, sb, forceReload);
        sb.append(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        sb.append(this.pages == null);
        TextHelper.appendBoolean(CryptoTables.tableL, new byte[]{}, new byte[]{}, sb, isEmpty);
        sb.append(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        sb.append(attemptCount);
        AppUtils.logInfo(sb.toString());
        String traceTag = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        StringBuilder traceBuilder = new StringBuilder();
        TextBuilder.appendInt(CryptoTables.tableL, new byte[]{}, new byte[]{}, traceBuilder, requestIndex);
        TextHelper.appendBoolean(CryptoTables.tableL, new byte[]{}, new byte[]{}, traceBuilder, forceReload);
        Logger2.logWithReport(traceTag, TextBuilder.appendStringAndBuild(CryptoTables.tableL, new byte[]{}, new byte[]{}, traceBuilder, normalizedKey), false);
        // When a cached page is present and no reload is forced, the listener gets the cached map
        // on the next main-loop turn, with refresh time -1, before the network answer arrives.
        if (!isEmpty && !forceReload) {
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPageLoaded(pages, normalizedKey, -1, ratio);
                    }
                    Logger2.logWithReport(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                            CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + requestCount
                            + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), false);
                }
            });
        } else {
            // Zeroing marks that no cached page was delivered, so notifyNow below becomes false.
            requestCountx = 0;
        }
        PageFetchCallback resultCallback = new PageFetchCallback(this, requestLabel, requestIndex, listener, region, requestCountx != 0, normalizedKey, attemptCount, forceReload);
        // The request is sent even when the cache already answered, so the stored page is always
        // refreshed.
        HttpManager.getInstance().execute(new ItemListRequest(region, 1, requestLabel, false, resultCallback));
    }

    public String normalizeKey(String requestLabel, String key) {
        // A non-blank page name recorded for this label overrides the passed key. For example,
        // with no mapping the key "abc" gives "ABC", and a null or empty key gives "".
        String normalizedKey = this.keyMap.get(requestLabel);
        if (!DebugFlags.isBlank(normalizedKey)) {
            key = normalizedKey;
        }
        return TextUtils.isEmpty(key) ? "" : key.toUpperCase();
    }

    public String getSelectedKey(String roomId, String targetUid) {
        // The arguments swap roles here: targetUid is the label looked up in keyMap, and roomId is
        // the fallback key.
        return normalizeKey(targetUid, roomId);
    }

    public interface OnPageLoadedListener {
        /**
         * The calls in fetch and PageFetchCallback all pass -1 as refreshTime.
         */
        void onPageLoaded(Map<String, List<CopyableEntry>> pageStore, String requestLabel, int refreshTime, double ratio);
    }

    public boolean isReady() {
        // status comes from the code of the last stored result, so this reflects the server's
        // answer.
        return this.status == 1;
    }

    public static interface PageView<T> {
    }

    public static interface PageTag {
    }

    public static interface PageCallback {
        void onResult(int code, Object data);
    }
}
