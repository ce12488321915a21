/*
 * Parses a home-page result on the handler's thread and stores its items in the shared
 * HomePageDataMgr singleton, then sends message 101 holding a LoadResult back through the same
 * handler. A status other than 1 yields a result with null data. With status 1 and a JSON payload,
 * it walks two nested objects to a tag string and an item array and turns each entry into a
 * GameItem ranked across pages. It advances the stored page index when items were added.
 * HomePageRequester.notifyListeners is called with the page key only when items were added.
 */
package app.home2;

import android.os.Message;

import app.crypto.XorCodec;
import app.main.GameItem;
import app.model4.Count;
import app.util.CryptoTables;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeRunnable implements Runnable {
    public final HomeCallback outer;
    public final Object data;
    public final int status;

    public HomeRunnable(HomeCallback outer, Object obj, int i) {
        this.outer = outer;
        this.data = obj;
        this.status = i;
    }

    @Override
    public void run() {
        HomePageRequester.LoadResult loadResult;
        HomeCallback homeCallback = this.outer;
        if (homeCallback.handler != null) {
            XorCodec codec = CryptoTables.codec;
            String str = codec.decode(new byte[]{-86, 99}, new byte[]{});
            Object obj = this.data;
            int i = this.status;
            boolean z = this.outer.refresh;
            String str2 = HomePageRequester.logTag;
            // Any status but 1 skips parsing, so the result carries null data and goes out as it
            // is.
            if (i != 1) {
                loadResult = new HomePageRequester.LoadResult();
                loadResult.data = null;
            } else {
                loadResult = new HomePageRequester.LoadResult();
                loadResult.data = obj;
                loadResult.status = i;
                if (obj != null) {
                    try {
                        JSONObject optJSONObject = ((JSONObject) obj).optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                        if (optJSONObject != null) {
                            JSONObject optJSONObject2 = optJSONObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                            if (optJSONObject2 != null) {
                                String optString = optJSONObject2.optString(codec.decode(new byte[]{}, new byte[]{}));
                                JSONArray optJSONArray = optJSONObject2.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
                                String defaultKey = HomePageDataMgr.defaultKey;
                                HomePageDataMgr dataMgrHolder = HomePageDataMgr.DataMgrHolder.INSTANCE;
                                int pageIndex = dataMgrHolder.getPageIndex(str);
                                // rank offset of the pages loaded before
                                int idx = pageIndex > 1 ? (pageIndex - 1) * 30 : 0;
                                if (optJSONArray != null && optJSONArray.length() > 0) {
                                    // On refresh, the entry under the decoded key is removed from
                                    // the pending write and read sets and cleared. A new entry
                                    // with code 1067 and a count of 3 is then added before the
                                    // items are stored.
                                    if (z) {
                                        String cacheKey = codec.decode(new byte[]{}, new byte[]{});
                                        dataMgrHolder.pendingWrites.remove(cacheKey);
                                        dataMgrHolder.pendingReads.remove(cacheKey);
                                        dataMgrHolder.clear(cacheKey);
                                        Count itemCount2 = new Count(3);
                                        new ArrayList<>();
                                        dataMgrHolder.addEntry(codec.decode(new byte[]{}, new byte[]{}), 1067, itemCount2);
                                    }
                                    for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                                        GameItem gameItem = GameItem.fromJson(optJSONArray.getJSONObject(i2));
                                        // Entries that GameItem.fromJson cannot turn into an item
                                        // are skipped, but their position still counts toward the
                                        // rank of later entries.
                                        if (gameItem != null) {
                                            gameItem.sourceTag = optString;
                                            // Rank is the 1-based position within this page plus
                                            // the offset. With page index 3 the offset is (3 - 1)
                                            // * 30 = 60, so entry 0 gets rank 61; indexes 0 and 1
                                            // both give an offset of 0.
                                            gameItem.rank = i2 + 1 + idx;
                                            gameItem.sourceType = 107;
                                            HomePageDataMgr.DataMgrHolder.INSTANCE.addItem(HomePageDataMgr.DataType.HOME_PAGE, str, gameItem);
                                        }
                                    }
                                    // Set whenever the array had at least one entry, even if every
                                    // entry was skipped.
                                    loadResult.hasItems = true;
                                }
                                byte[] moreBytes = {};
                                byte[] moreKey = {-127, -100};
                                int byteIndex = 0;
                                int keyIndex = 0;
                                while (byteIndex < 9) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    moreBytes[byteIndex] ^= moreKey[keyIndex];
                                    byteIndex++;
                                    keyIndex++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                // optInt returns 0 for a missing or non-numeric field, so hasMore
                                // is true only for an explicit 1.
                                loadResult.hasMore = optJSONObject2.optInt(new String(moreBytes, charset)) == 1;
                                int i3;
                                // The page index advances only when items were added, so after an
                                // empty page the next parse reads the same index.
                                if (loadResult.hasItems) {
                                    i3 = pageIndex + 1;
                                } else {
                                    i3 = pageIndex;
                                }
                                HomePageDataMgr.DataMgrHolder.INSTANCE.setPageIndex(str, i3);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while parsing marks the result as status 2, for example a
                        // payload that is not a JSONObject or an array entry that is not an
                        // object. Items added before the failure stay in the data manager, and
                        // hasItems may already be true.
                        e.printStackTrace();
                        loadResult.status = 2;
                    }
                } else {
                    loadResult.status = 2;
                }
                // Listeners are told only when this parse added items, which includes the case
                // where a later step failed.
                if (loadResult.hasItems) {
                    HomePageRequester.notifyListeners(str);
                }
            }
            // The receiver of message 101 gets the refresh flag together with the result.
            loadResult.refresh = this.outer.refresh;
            Message obtainMessage = this.outer.handler.obtainMessage();
            obtainMessage.what = 101;
            obtainMessage.obj = loadResult;
            this.outer.handler.sendMessage(obtainMessage);
        }
    }
}
