/*
 * Builds a signed request that fetches a paged list of items of a given type. getSecret sends type
 * as the only parameter, and getUrl appends a path to the base URL. parseStatus reads a data
 * object and turns each element of its array into a ListItem with title, link, subtitle, count and
 * type. It also reads a hasMore flag and stores the resulting ItemListResult in tag for the
 * callback. A missing data object, or empty or malformed input, returns 2.
 */
package app.network.request3;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.model.ListItem;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListRequest extends ApiClient.BaseRequest {
    /**
     * Result placed in tag on success: items stay in response order, and hasMore is true only when
     * the flag field equals 1.
     */
    public static class ItemListResult {
        public ArrayList<ListItem> items = new ArrayList<>();
        public boolean hasMore;
    }

    public int type;

    public ItemListRequest(int i, ResultCallback callback) {
        super(true);
        this.type = i;
        this.callback = callback;
        signRequest = true;
    }

    @Override
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Each key byte is XOR-ed with mask[j], with j wrapping to 0 at the mask length; with
            // four bytes and a two-byte mask, positions 0 and 2 use mask[0], and positions 1 and 3
            // use mask[1].
            byte[] dataKey = {5, 38, 21, 38};
            byte[] dataMask = {97, 71};
            for (int i = 0, j = 0; i < dataKey.length; i++, j++) {
                if (j >= dataMask.length) {
                    j = 0;
                }
                dataKey[i] ^= dataMask[j];
            }
            JSONObject jSONObject2 = jSONObject.optJSONObject(new String(dataKey, StandardCharsets.UTF_8));
            // Even when the JSON parses, a missing data object fails with 2 and leaves tag
            // unchanged.
            if (jSONObject2 == null) {
                return 2;
            }
            ItemListResult result = new ItemListResult();
            ArrayList<ListItem> arrayList = new ArrayList<>();
            byte[] listKey = {};
            byte[] listMask = {-14, -84};
            for (int i = 0, j = 0; i < listKey.length; i++, j++) {
                if (j >= listMask.length) {
                    j = 0;
                }
                listKey[i] ^= listMask[j];
            }
            JSONArray optJSONArray = jSONObject2.optJSONArray(new String(listKey, StandardCharsets.UTF_8));
            // A missing array is not an error; the result then carries an empty item list and only
            // the hasMore flag.
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    ListItem item = new ListItem();
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    item.title = optJSONObject.optString(ChatUtils.decoder.decode(new byte[]{}, new byte[]{111, -85}));
                    item.link = optJSONObject.optString(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}));
                    item.subTitle = optJSONObject.optString(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}));
                    // optInt gives 0 and optString gives an empty string when a field is missing,
                    // so partial items are still added rather than skipped.
                    item.count = optJSONObject.optInt(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}));
                    item.type = optJSONObject.optInt(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}));
                    arrayList.add(item);
                }
            }
            byte[] moreKey = {};
            byte[] moreMask = {-33, -76};
            for (int i = 0, j = 0; i < moreKey.length; i++, j++) {
                if (j >= moreMask.length) {
                    j = 0;
                }
                moreKey[i] ^= moreMask[j];
            }
            // A missing flag reads as 0, so hasMore is false unless the server sends exactly 1.
            result.hasMore = jSONObject2.optInt(new String(moreKey, StandardCharsets.UTF_8)) == 1;
            // Items are collected in a local list and copied into the result only after the whole
            // array has been read.
            result.items.addAll(arrayList);
            this.tag = result;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] bytes = {};
        byte[] mask = {-106, -84};
        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            bytes[i] ^= mask[j];
        }
        return builder.append(new String(bytes, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        Map hashMap = new HashMap();
        byte[] bytes = {};
        byte[] mask = {-66, -73};
        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            bytes[i] ^= mask[j];
        }
        String key = new String(bytes, StandardCharsets.UTF_8);
        // type goes into the map under the derived key and is the only parameter this request
        // sends.
        ViewHelper.appendAndPut(new StringBuilder(), this.type, "", hashMap, key);
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
