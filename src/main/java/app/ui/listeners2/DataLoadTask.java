/*
 * Applies one home-page load result to the shared data manager and hands it to the caller as a
 * Message. On a refresh it first resets the callback, then builds a LoadResult. Only for status 1
 * does it parse the JSON payload into items, store them under the page key, advance that key's
 * page counter and notify page listeners. A non-null callback then receives message code 101
 * carrying the result, including when loading failed.
 */
package app.ui.listeners2;

import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import app.dns.DnsManager;
import app.home.tab.ResultCallback;
import app.home2.AsyncResultCallback;
import app.home2.HomePageRequester;
import app.main.GameItem;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DataLoadTask implements Runnable {

    public final AsyncResultCallback target;
    public final boolean replace;
    public final ResultCallback listener;
    public final String pageKey;
    public final Object payload;
    /**
     * Only 1 counts as success; any other value gives a result with null data and no parsing or
     * storage.
     */
    public final int resultCode;

    @Override
    public final void run() {
        AsyncResultCallback host = target;
        boolean isLoading = replace;
        ResultCallback cb = listener;
        String key = pageKey;
        Object srcObj = payload;
        int statusCode = resultCode;
        // On a refresh the callback is reset before the result is built or delivered.
        if (isLoading && cb != null) {
            cb.onReset();
        }
        // Throws NullPointerException when the target has no api, before any result is built or
        // sent to the callback.
        Objects.requireNonNull(host.api);
        HomePageRequester.LoadResult result;
        // For a non-1 status the result carries only the refresh flag and null data; status is not
        // set here and the data manager is not touched.
        if (statusCode != 1) {
            result = new HomePageRequester.LoadResult();
            result.refresh = isLoading;
            result.data = null;
        } else {
            result = new HomePageRequester.LoadResult();
            result.data = srcObj;
            result.status = statusCode;
            result.refresh = isLoading;
            HomePageDataMgr mgr = HomePageDataMgr.DataMgrHolder.INSTANCE;
            mgr.getPage(key);
            if (srcObj != null) {
                try {
                    JSONObject respJson = (JSONObject) srcObj;
                    // The JSON keys are rebuilt by XOR-ing each byte with a repeating two-byte
                    // mask, with index j wrapping to 0 after 2.
                    byte[] k1 = {35, 111, 51, 111};
                    byte[] mask1 = {71, 14};
                    for (int i = 0, j = 0; i < 4; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        k1[i] ^= mask1[j];
                    }
                    // A missing key makes get throw JSONException, and a non-object value makes
                    // the cast throw ClassCastException; both are caught below and set status to
                    // 2.
                    JSONObject dataObj = (JSONObject) respJson.get(new String(k1, StandardCharsets.UTF_8));
                    byte[] k2 = {};
                    byte[] mask2 = {115, 24};
                    for (int i = 0, j = 0; i < 10; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        k2[i] ^= mask2[j];
                    }
                    // opt returns null for a missing key, which falls through to the no-items
                    // branch rather than the catch.
                    JSONArray itemsArr = (JSONArray) dataObj.opt(new String(k2, StandardCharsets.UTF_8));
                    // On a refresh the stored entries, extras and data for this key are cleared
                    // before new items are added. A refresh therefore replaces the list, while a
                    // load-more appends to it.
                    if (isLoading) {
                        mgr.dataMap.remove(key);
                        mgr.extraMap.remove(key);
                        mgr.clearData(key);
                    }
                    if (itemsArr != null && itemsArr.length() > 0) {
                        for (int i = 0; i < itemsArr.length(); i++) {
                            JSONObject itemJson = itemsArr.getJSONObject(i);
                            GameItem gi = GameItem.fromJson(itemJson);
                            if (gi != null) {
                                // For each free-type item in a load-more, the pinned items under
                                // the key are removed before the item is added.
                                if (gi.isFreeType()) {
                                    if (!isLoading) {
                                        HomePageDataMgr.DataMgrHolder.INSTANCE.removePinnedItems(key);
                                    }
                                    HomePageDataMgr.DataMgrHolder.INSTANCE.addItem(
                                            HomePageDataMgr.DataType.HOME_PAGE, key, gi);
                                    // A non-empty icon name is parsed as a Uri and the DNS manager
                                    // instance must be non-null; an exception here is caught like
                                    // any parse failure.
                                    if (!TextUtils.isEmpty(gi.iconName)) {
                                        DnsManager dm = DnsManager.getInstance();
                                        Uri.parse(gi.iconName);
                                        Objects.requireNonNull(dm);
                                    }
                                } else {
                                    HomePageDataMgr.DataMgrHolder.INSTANCE.addItem(
                                            HomePageDataMgr.DataType.HOME_PAGE, key, gi);
                                }
                            }
                        }
                        // Any non-empty array marks both more pages and items as available; an
                        // empty or missing array clears both.
                        result.hasMore = true;
                        result.hasItems = true;
                    } else {
                        result.hasMore = false;
                        result.hasItems = false;
                    }
                    HomePageDataMgr mgr2 = HomePageDataMgr.DataMgrHolder.INSTANCE;
                    // The page counter advances by one only when items arrived. For example, a
                    // stored count of 2 becomes 3 after a non-empty page and stays 2 after an
                    // empty one.
                    int count = mgr2.getPage(key);
                    if (result.hasItems) {
                        count++;
                    }
                    mgr2.setPage(key, count);
                } catch (Exception e) {
                    e.printStackTrace();
                    result.status = 2;
                }
            } else {
                // A null payload with status 1 is reported as status 2 without clearing or adding
                // stored items.
                result.status = 2;
            }
            // Listeners for the key are notified only when hasItems was set, so empty and failed
            // loads stay silent.
            if (result.hasItems) {
                HomePageRequester.notifyListeners(key);
            }
        }
        // The message comes from the shared pool; code 101 and the result object are what onLoaded
        // receives.
        Message msg = Message.obtain();
        msg.what = 101;
        msg.obj = result;
        if (cb != null) {
            cb.onLoaded(msg);
        }
    }

    public DataLoadTask(AsyncResultCallback target,
                 boolean replace,
                 ResultCallback listener,
                 String pageKey,
                 Object payload,
                 int resultCode) {
        this.target = target;
        this.replace = replace;
        this.listener = listener;
        this.pageKey = pageKey;
        this.payload = payload;
        this.resultCode = resultCode;
    }
}
