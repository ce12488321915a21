/*
 * Parses one response for a keyed list into HomePageDataMgr and reports the outcome to the
 * requesting handler. run, posted by AnchorLoadCallback, calls applyRunnable with the callback's
 * loader, key and refresh flag, then sends the returned LoadResult under the callback's what code.
 * applyRunnable treats status 1 as success. In that case it clears the key's stored list on
 * refresh, appends each parsed GameItem, advances the key's page counter when items arrived and
 * notifies listeners for the key.
 */
package app.home2;

import android.os.Message;

import app.chat.util.ChatUtils;
import app.main.GameItem;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnchorLoadRunnable implements Runnable {
    public final Object data;
    public final int status;
    public final AnchorLoadCallback callback;

    public AnchorLoadRunnable(AnchorLoadCallback callback, Object data, int status) {
        this.callback = callback;
        this.data = data;
        this.status = status;
    }

    @Override
    public void run() {
        // With no handler the response is neither parsed nor stored.
        if (this.callback.handler != null) {
            HomePageRequester.LoadResult result = applyRunnable(
                    this.callback.owner,
                    this.callback.key,
                    this.data,
                    this.status, this.callback.refresh);
            Message obtain = Message.obtain();
            obtain.what = this.callback.what;
            obtain.obj = result;
            this.callback.handler.sendMessage(obtain);
        }
    }

    /**
     * str is the store key, i the request status and z the refresh flag. Any status other than 1
     * yields a result with null data and leaves the store untouched.
     */
    HomePageRequester.LoadResult applyRunnable(HomePageLoader homePageLoader, String str, Object data, int i, boolean z) {

        HomePageRequester.LoadResult loadResult;

        if (i != 1) {
            loadResult = new HomePageRequester.LoadResult();
            loadResult.refresh = z;
            loadResult.data = null;
        } else {
            loadResult = new HomePageRequester.LoadResult();
            loadResult.data = data;
            // Success is assumed here. Status is lowered to 2 below if data is null or any parsing
            // step throws.
            loadResult.status = i;
            loadResult.refresh = z;
            if (data != null) {
                try {
                    JSONObject object = (JSONObject) data;
                    JSONObject info = object.optJSONObject(
                            ChatUtils.decoderE.decode(new byte[0], new byte[]{
                                    (byte) 116, (byte) 41
                            }));
                    JSONObject info2 = info.optJSONObject(
                            ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                    String topicInfo = info.optString(
                            ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                    JSONArray videoList = info2.optJSONArray(
                            ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                    // The refresh wipe comes after the nested objects are read, so a response that
                    // lacks them fails before the old list is cleared.
                    if (z) {
                        HomePageDataMgr instance = HomePageDataMgr.Holder.INSTANCE;
                        instance.dataMap.remove(str);
                        instance.entryMap.remove(str);
                        instance.clear(str);
                    }
                    // Each element becomes a GameItem stamped with the response's topic string and
                    // is appended under str. An empty or absent array leaves hasItems false.
                    if (videoList != null && videoList.length() > 0) {
                        for (int i2 = 0; i2 < videoList.length(); i2++) {
                            GameItem fromJson = GameItem.fromJson(videoList.getJSONObject(i2));
                            fromJson.topicInfo = topicInfo;
                            HomePageDataMgr instance2 = HomePageDataMgr.Holder.INSTANCE;
                            HomePageDataMgr.DataType dataType = HomePageDataMgr.DataType.HOME_PAGE;
                            instance2.addItem(dataType, str, fromJson);
                        }
                        loadResult.hasItems = true;
                    }
                    // XOR-decode the has-more key
                    byte[] moreKey = {};
                    byte[] moreMask = {74, 24};
                    for (int k = 0, j = 0; k < 9; k++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        moreKey[k] ^= moreMask[j];
                    }
                    loadResult.hasMore = 1 == info2.optInt(
                            new String(moreKey, StandardCharsets.UTF_8));
                    HomePageDataMgr instance3 = HomePageDataMgr.Holder.INSTANCE;
                    // The page counter moves by one only when this response added items. A stored
                    // page of 3 becomes 4, while an empty response writes 3 back.
                    int page = instance3.getPage(str);
                    if (loadResult.hasItems) {
                        page += 1;
                    }
                    instance3.setPage(str, page);
                } catch (Exception e) {
                    e.printStackTrace();
                    loadResult.status = 2;
                }
            } else {
                loadResult.status = 2;
            }
            // Listeners for str hear only about responses that added items, and only after the
            // page counter was written.
            if (loadResult.hasItems) {
                HomePageRequester.notifyListeners(str);
            }
        }
        return loadResult;
    }
}
