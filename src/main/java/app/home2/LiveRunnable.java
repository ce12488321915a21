/*
 * Parses a live-section result on the handler's thread into LIVE_ROOM items of the shared
 * HomePageDataMgr, then sends message 101 with a LoadResult back to the same handler. With status
 * 1 and a JSON payload, it reads one section object and adds a ranked item list, then a second
 * list registered under its own entry. It copies the callback's endpoint and three numeric section
 * fields into the app settings, and moves the stored page index forward when anything was added.
 * Other statuses give a result with null data, and a missing payload or a parsing failure gives
 * status 2.
 */
package app.home2;

import android.os.Message;

import app.crypto.XorCodec;
import app.main.GameItem;
import app.model4.AppSettingsHolder;
import app.model4.Count;
import app.util.CryptoTables;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRunnable implements Runnable {
    public final LiveCallback outer;
    public final Object data;
    public final int status;

    public LiveRunnable(LiveCallback outer, Object obj, int i) {
        this.outer = outer;
        this.data = obj;
        this.status = i;
    }

    @Override
    public void run() {
        HomePageRequester.LoadResult loadResult;
        if (this.outer.handler != null) {
            XorCodec codec = CryptoTables.codec;
            String str = codec.decode(new byte[]{}, new byte[]{});
            String endpoint = this.outer.endpoint;
            Object obj = this.data;
            int i = this.status;
            String str2 = HomePageRequester.logTag;
            // Any status but 1 skips parsing, and the result goes out with null data.
            if (i != 1) {
                loadResult = new HomePageRequester.LoadResult();
                loadResult.data = null;
            } else {
                loadResult = new HomePageRequester.LoadResult();
                loadResult.data = obj;
                loadResult.status = i;
                if (obj != null) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = (JSONObject) obj;
                        byte[] sectionBytes = new byte[4];
                        sectionBytes[0] = 52;
                        sectionBytes[1] = -88;
                        sectionBytes[2] = 36;
                        sectionBytes[3] = -88;
                        // The section object is looked up under a key decoded from four bytes.
                        // When it is absent, nothing is stored, the settings and page index are
                        // left untouched, and nothing here sets hasItems.
                        jsonObject = jsonObject.optJSONObject(codec.decode(sectionBytes, new byte[]{}));
                        if (jsonObject != null) {
                            String sourceTag = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
                            JSONArray jSONArray = jsonObject.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
                            String defaultKey = HomePageDataMgr.defaultKey;
                            // The page index is read before any item is added. The offset below
                            // shifts ranks past earlier pages: index 2 gives 30, so the first item
                            // here gets rank 31.
                            int pageIndex = HomePageDataMgr.DataMgrHolder.INSTANCE.getPageIndex(str);
                            // rank offset of the pages loaded before
                            int idx = pageIndex > 1 ? (pageIndex - 1) * 30 : 0;
                            if (jSONArray != null && jSONArray.length() > 0) {
                                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                                    JSONObject jSONObject = jSONArray.getJSONObject(i2);
                                    // Entries that fromJson rejects are skipped, but they still
                                    // advance the rank of later entries.
                                    GameItem gameItem = GameItem.fromJson(jSONObject);
                                    if (gameItem != null) {
                                        gameItem.sourceTag = sourceTag;
                                        gameItem.rank = i2 + 1 + idx;
                                        HomePageDataMgr.DataMgrHolder.INSTANCE.addItem(HomePageDataMgr.DataType.LIVE_ROOM, str, gameItem);
                                    }
                                }
                                // Set whenever the first list had entries, even if none of them
                                // produced an item.
                                loadResult.hasItems = true;
                            }
                            byte[] listBytes = {};
                            byte[] listKey = {-31, -119};
                            int listKeyIndex = 0;
                            int listIndex = 0;
                            while (listIndex < 17) {
                                if (listKeyIndex >= 2) {
                                    listKeyIndex = 0;
                                }
                                listBytes[listIndex] ^= listKey[listKeyIndex];
                                listIndex++;
                                listKeyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            jSONArray = jsonObject.optJSONArray(new String(listBytes, charset));
                            // The second list is registered as an entry with code 1067 and a count
                            // of 6 before its items are added.
                            if (jSONArray != null && jSONArray.length() > 0) {
                                Count itemCount2 = new Count(6);
                                new ArrayList<>();
                                HomePageDataMgr dataMgr = HomePageDataMgr.DataMgrHolder.INSTANCE;
                                byte[] countBytes = {};
                                byte[] countKey = {87, -22};
                                int countIndex = 0;
                                int countKeyIndex = 0;
                                while (countIndex < 3) {
                                    if (countKeyIndex >= 2) {
                                        countKeyIndex = 0;
                                    }
                                    countBytes[countIndex] ^= countKey[countKeyIndex];
                                    countIndex++;
                                    countKeyIndex++;
                                }
                                Charset charset1 = StandardCharsets.UTF_8;
                                dataMgr.addEntry(new String(countBytes, charset1), 1067, itemCount2);
                                // Items from this list get the shared source tag but no rank.
                                for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                                    JSONObject optJSONObject = jSONArray.optJSONObject(i3);
                                    GameItem gameItem2 = GameItem.fromJson(optJSONObject);
                                    if (gameItem2 != null) {
                                        gameItem2.sourceTag = sourceTag;
                                    }
                                    HomePageDataMgr.DataMgrHolder.INSTANCE.addItem(HomePageDataMgr.DataType.LIVE_ROOM, str, gameItem2);
                                }
                                HomePageDataMgr dataMgr2 = HomePageDataMgr.DataMgrHolder.INSTANCE;
                                byte[] loadedBytes = {};
                                byte[] loadedKey = {-51, 39};
                                int loadedIndex = 0;
                                int loadedKeyIndex = 0;
                                while (loadedIndex < 3) {
                                    if (loadedKeyIndex >= 2) {
                                        loadedKeyIndex = 0;
                                    }
                                    loadedBytes[loadedIndex] ^= loadedKey[loadedKeyIndex];
                                    loadedIndex++;
                                    loadedKeyIndex++;
                                }
                                Charset charset2 = StandardCharsets.UTF_8;
                                // Once the second list is stored, its decoded key is added to
                                // loadedKeys and the result is marked as having items.
                                dataMgr2.loadedKeys.add(new String(loadedBytes, charset2));
                                loadResult.hasItems = true;
                            }
                            // The settings are read, changed and stored back on every parsed
                            // section, even when both lists were empty. optInt gives 0 for a
                            // missing field, so an absent timeout, retries or level is set to 0.
                            AppSettingsHolder.Settings2 settings = AppSettingsHolder.getInstance().getSettings();
                            settings.endpoint = endpoint;
                            settings.timeout = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{34, 55}));
                            settings.retries = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                            settings.level = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                            AppSettingsHolder.getInstance().settings = settings;
                            // hasMore holds only when the field is exactly 1.
                            loadResult.hasMore = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{})) == 1;
                            // The index moves on only if either list added items, so an empty
                            // response keeps the same page.
                            int nextPage = loadResult.hasItems ? pageIndex + 1 : pageIndex;
                            HomePageDataMgr.DataMgrHolder.INSTANCE.setPageIndex(str, nextPage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception marks status 2, for example a payload that is not a
                        // JSONObject or a non-object entry in the first list. Items and settings
                        // written before the exception remain, and hasItems may already be set.
                        loadResult.status = 2;
                    }
                } else {
                    // Status 1 without a payload is reported as status 2.
                    loadResult.status = 2;
                }
                // notifyListeners runs for the page key only when items were added.
                if (loadResult.hasItems) {
                    HomePageRequester.notifyListeners(str);
                }
            }
            // Once the handler check has passed, the result is sent as message 101 whatever the
            // outcome.
            Message obtainMessage = this.outer.handler.obtainMessage();
            obtainMessage.what = 101;
            obtainMessage.obj = loadResult;
            this.outer.handler.sendMessage(obtainMessage);
        }
    }
}
