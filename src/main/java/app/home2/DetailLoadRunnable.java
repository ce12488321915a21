/*
 * Parses a keyed-detail response into a NameItem header plus a list of GameItems and reports it to
 * the handler with what 111. The header and its tags go into the LoadResult's data. The videos are
 * appended to HomePageDataMgr under the callback's key, whose page counter then advances. Status 1
 * is the only success path; a null payload or any parsing exception lowers the result to status 2.
 */
package app.home2;

import android.os.Message;

import app.chat.util.ChatUtils;
import app.main.GameItem;
import app.model17.NameItem;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailLoadRunnable implements Runnable {
    public final Object data;
    public final int status;
    public final DetailLoadCallback callback;

    public DetailLoadRunnable(DetailLoadCallback callback, Object data, int status) {
        this.callback = callback;
        this.data = data;
        this.status = status;
    }

    @Override
    public void run() {
        if (this.callback.handler != null) {
            HomePageRequester.LoadResult result;
            String key = this.callback.key;
            boolean refresh = this.callback.refresh;
            Object data = this.data;
            int source = this.status;
            // Statuses other than 1 send a result with null data and keep the stored list.
            if (source != 1) {
                result = new HomePageRequester.LoadResult();
                result.refresh = refresh;
                result.data = null;
            } else {
                result = new HomePageRequester.LoadResult();
                result.data = data;
                result.status = source;
                result.refresh = refresh;
                // This refresh wipe runs before data is checked, so a refresh whose payload is
                // null or unparsable still leaves the key with an empty list.
                if (refresh) {
                    HomePageDataMgr instance = HomePageDataMgr.Holder.INSTANCE;
                    instance.dataMap.remove(key);
                    instance.entryMap.remove(key);
                    instance.clear(key);
                }
                if (data != null) {
                    try {
                        // A data value that is not a JSONObject fails this cast and lands in the
                        // catch.
                        JSONObject object = (JSONObject) data;
                        JSONObject info = object.optJSONObject(ChatUtils.decoderE.decode(
                                new byte[]{(byte) -69, (byte) -71, (byte) -85, (byte) -71}, new byte[]{
                                        (byte) -33, (byte) -40
                                }));
                        JSONObject detail = info.optJSONObject(ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                        String topicInfo = info.optString(ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                        JSONArray videoList = info.optJSONArray(ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                        // Header fields use opt getters, so missing keys give empty strings, or 0
                        // for the integers, instead of failing. flag states its 0 default
                        // explicitly.
                        NameItem nameItem = new NameItem();
                        nameItem.title = detail.optString(ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                        nameItem.subtitle = detail.optString(ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                        nameItem.icon = detail.optString(ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                        nameItem.type = detail.optInt(ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                        nameItem.description = detail.optString(ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                        nameItem.flag = detail.optInt(ChatUtils.decoderE.decode(new byte[0], new byte[0]), 0);
                        nameItem.extra = detail.optString(ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                        // From here on, result.data holds the NameItem. If an exception strikes
                        // earlier, data remains the raw JSON object even though status turns to 2.
                        result.data = nameItem;
                        JSONArray tags = info.optJSONArray(ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                        int index = 0;
                        // Entries that are not JSON objects are skipped, and each object adds one
                        // string to nameItem.tags. If the tags array is absent, tags.length()
                        // throws and the catch sets status 2.
                        while (index < tags.length()) {
                            JSONObject tagObject = tags.optJSONObject(index);
                            if (tagObject != null) {
                                // XOR-decode the tag key
                                byte[] tagKey = {};
                                byte[] tagMask = {117, 37};
                                for (int i = 0, j = 0; i < 10; i++, j++) {
                                    if (j >= 2) {
                                        j = 0;
                                    }
                                    tagKey[i] ^= tagMask[j];
                                }
                                nameItem.tags.add(tagObject.optString(
                                        new String(tagKey, StandardCharsets.UTF_8)));
                            }
                            index++;
                        }
                        // On refresh the key is wiped again just before the videos are appended,
                        // so the stored list holds only this response's items.
                        if (refresh) {
                            HomePageDataMgr instance2 = HomePageDataMgr.Holder.INSTANCE;
                            instance2.dataMap.remove(key);
                            instance2.entryMap.remove(key);
                            instance2.clear(key);
                        }
                        // Each video is stamped with the response's topic string. An empty or
                        // missing array leaves hasItems false and the page counter unchanged.
                        if (videoList != null && videoList.length() > 0) {
                            for (int videoIndex = 0; videoIndex < videoList.length(); videoIndex++) {
                                GameItem gameItem2 = GameItem.fromJson(videoList.getJSONObject(videoIndex));
                                gameItem2.topicInfo = topicInfo;
                                HomePageDataMgr instance3 = HomePageDataMgr.Holder.INSTANCE;
                                HomePageDataMgr.DataType type2 = HomePageDataMgr.DataType.HOME_PAGE;
                                instance3.addItem(type2, key, gameItem2);
                            }
                            result.hasItems = true;
                        }
                        // XOR-decode the has-more key
                        byte[] moreKey = {};
                        byte[] moreMask = {65, -19};
                        for (int i = 0, j = 0; i < 9; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            moreKey[i] ^= moreMask[j];
                        }
                        result.hasMore = 1 == info.optInt(new String(moreKey, StandardCharsets.UTF_8));
                        HomePageDataMgr instance4 = HomePageDataMgr.Holder.INSTANCE;
                        // Example: page 2 becomes 3 after a response with videos, while a response
                        // without videos writes 2 back.
                        int page = instance4.getPage(key);
                        if (result.hasItems) {
                            page += 1;
                        }
                        instance4.setPage(key, page);
                    } catch (Exception e2) {
                        // Items appended before a failure remain stored; only the status reports
                        // the failure.
                        e2.printStackTrace();
                        result.status = 2;
                    }
                } else {
                    result.status = 2;
                }
                // Listeners for the key are told only when videos were stored.
                if (result.hasItems) {
                    HomePageRequester.notifyListeners(key);
                }
            }
            Message obtain = this.callback.handler.obtainMessage();
            // Reply code 111 is fixed rather than taken from the callback.
            obtain.what = 111;
            obtain.obj = result;
            this.callback.handler.sendMessage(obtain);
        }
    }
}
