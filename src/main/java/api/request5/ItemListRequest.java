/*
 * Sends a single query string to a list endpoint and reads back a named list of CountdownItem
 * entries. getUrl builds the address from the base URL plus a byte-derived path, and getSecret
 * sends the query as the only parameter through ParamEncoder. On success, parseStatus fills an
 * ItemListResult from the reply's data object, leaves it in the inherited tag and returns 1. It
 * returns 2 for an empty body, bad JSON, a non-200 code or a missing data object.
 */
package api.request5;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.countdown3.CountdownItem;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListRequest extends ApiClient.BaseRequest {

    /**
     * The parameter value that getSecret sends. It is set by the constructor.
     */
    public String query;

    /**
     * name and description come from optString, so missing keys give an empty string. items starts
     * empty and stays empty if the reply has no array.
     */
    public static class ItemListResult {
        public String name;
        public String description;
        public List<CountdownItem> items = new ArrayList<CountdownItem>();
    }

    public ItemListRequest(String str, ResultCallback resultCallback) {
        super(true);
        this.query = str;
        this.callback = resultCallback;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // XOR the encoded bytes with the repeating key
        byte[] bs = {};
        byte[] key = {98, -93};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        return baseUrl + new String(bs, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<String, String>();
        // XOR the encoded bytes with the repeating key
        byte[] bs = {};
        // The key name is rebuilt with the same alternating two-byte key loop before it becomes
        // the only entry in the map.
        byte[] key = {92, -7};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        params.put(new String(bs, StandardCharsets.UTF_8), query);
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseStatus(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(result);
            int code = json.optInt(ChatUtils.decoderA.decode(new byte[]{-67, 44, -81, 44, -69, 43}, new byte[]{-50, 88}));
            if (code == 200) {
                JSONObject data = json.optJSONObject(ChatUtils.decoderA.decode(new byte[0], new byte[0]));
                if (data != null) {
                    ItemListResult itemListResult = new ItemListResult();
                    itemListResult.name = data.optString(ChatUtils.decoderA.decode(new byte[0], new byte[0]));
                    itemListResult.description = data.optString(ChatUtils.decoderA.decode(new byte[0], new byte[0]));
                    JSONArray array = data.optJSONArray(ChatUtils.decoderA.decode(new byte[0], new byte[0]));
                    // A missing array, or one of length 0, leaves items empty, but the result is
                    // still stored and reported as success.
                    if (array != null) {
                        int size = array.length();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                // optJSONObject gives null for an element that is not an object,
                                // and that null is passed to CountdownItem.fromJson unchanged. Its
                                // return value is added to items without a check.
                                JSONObject itemJson = array.optJSONObject(i);
                                CountdownItem item = CountdownItem.fromJson(itemJson);
                                itemListResult.items.add(item);
                            }
                        }
                    }
                    // tag is replaced only on success.
                    tag = itemListResult;
                    return 1;
                }
            }
        } catch (JSONException e) {
            return 2;
        }
        return 2;
    }
}
