/*
 * Requests a list selected by key, type and source and turns the reply into a ListResult held in
 * tag. type chooses the shape. Type 1 parses an array of CopyableEntry objects, each with its own
 * nested Product list and hash. Types 2, 3 and 4 parse a flat Product array, and any other type
 * fills only the scalar fields. With raw set, the payload string itself becomes tag. The
 * removeKeys list, filled in the constructor, is used by stripKeys so that an entry's hash ignores
 * those fields inside its nested items.
 */
package app.remote2;

import android.text.TextUtils;
import android.util.Log;

import app.analytics.Logger2;
import app.crypto.Strings;
import app.crypto.XorCodec;
import app.data.CopyableEntry;
import app.data.Product;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;
import app.util3.HashUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListRequest extends ApiClient.BaseRequest {
    public static class ListResult {
        public int code;
        public List<CopyableEntry> entries;
        public String message;
        public int page;
        public double score;
        public String name;
        public List<Product> products;
    }
    /**
     * mode stays -1 unless type is 1, where it becomes 59. getHeaders leaves the mode header out
     * while mode is -1.
     */
    public int mode   = -1;
    public final int type;
    public final String key, source;
    public final boolean raw;
    public final List<String> removeKeys;
    public ItemListRequest(String key, int type, String source, boolean raw, ResultCallback callback) {
        super(true);
        this.removeKeys = new ArrayList<>();
        this.key    = key;
        this.type   = type;
        this.source = source;
        if (type == 1) mode = 59;
        this.raw = raw;
        XorCodec decoder = Strings.decoder;
        removeKeys.add(decoder.decode(new byte[]{}, new byte[]{}));
        removeKeys.add(decoder.decode(new byte[]{}, new byte[]{}));
        removeKeys.add(decoder.decode(new byte[]{}, new byte[]{}));
        // A null callback is replaced by a NoOpCallback, so callback is never null after
        // construction.
        if (callback != null) this.callback = callback;
        else this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
    }
    @Override public int parseStatus(String payload) {
        if (TextUtils.isEmpty(payload)) return 2;
        // In raw mode, any non-empty payload, even one that is not JSON, returns 1 with tag
        // holding the String instead of a ListResult.
        if (raw) { tag = payload; return 1; }
        try {
            ListResult result = new ListResult();
            result.entries = new ArrayList<>();
            result.products = new ArrayList<>();
            JSONObject root = new JSONObject(payload);
            XorCodec decoder = Strings.decoder;
            // getJSONObject throws when this key is missing or not an object, and the catch below
            // turns that into 2.
            JSONObject data = root.getJSONObject(decoder.decode(new byte[]{}, new byte[]{-55, -127}));
            result.name = data.optString(decoder.decode(new byte[]{}, new byte[]{}));
            result.code = data.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            data.optString(decoder.decode(new byte[]{}, new byte[]{}));
            data.optString(decoder.decode(new byte[]{}, new byte[]{}));
            result.message = data.optString(decoder.decode(new byte[]{}, new byte[]{}));
            // Defaults when keys are missing: page is 1, code is 0, and optDouble yields NaN for
            // score.
            result.page = data.optInt(decoder.decode(new byte[]{}, new byte[]{}), 1);
            result.score = data.optDouble(decoder.decode(new byte[]{}, new byte[]{}));
            // src is read once at the outer level and copied into the source of every entry.
            String src = data.optString(decoder.decode(new byte[]{}, new byte[]{}));
            if (this.type == 1) {
                // For type 1 the array is required, so a missing array makes getJSONArray throw
                // and the result is 2.
                JSONArray items = data.getJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    CopyableEntry entry = new CopyableEntry();
                    entry.id = item.optInt(decoder.decode(new byte[]{}, new byte[]{-91, -106}));
                    entry.type = item.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                    entry.name = item.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    // enabled is true only when the value is exactly 1; a missing value reads as
                    // 0, which gives false.
                    entry.enabled = item.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 1;
                    entry.source = src;
                    entry.label = item.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    entry.status = item.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                    entry.detail = item.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    entry.note = item.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    JSONArray stationJson = item.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                    entry.items = new ArrayList<>();
                    if (stationJson != null) {
                        for (int j = 0; j < stationJson.length(); j++) {
                            Product sta = Product.fromJson(stationJson.getJSONObject(j));
                            // Products whose size is 9000 are dropped. Sizes 10, 9000 and 20 leave
                            // the two products with 10 and 20, in that order.
                            if (sta.size != 9000) entry.items.add(sta);
                        }
                    }
                    // The hash is built from the item's own JSON after stripKeys removes the
                    // removeKeys fields from its nested objects, and stripKeys already returns a
                    // hash. Two items that differ only in those fields therefore get the same
                    // hash.
                    entry.hash = HashUtils.hashString(stripKeys(item.toString()));
                    result.entries.add(entry);
                }
            } else if (this.type == 2 || this.type == 3 || this.type == 4) {
                // Here the array is optional: when it is absent, products stays empty and the
                // status is still 1.
                JSONArray wsArray = data.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                if (wsArray != null) {
                    for (int i = 0; i < wsArray.length(); i++) {
                        Product sta = Product.fromJson(wsArray.getJSONObject(i));
                        result.products.add(sta);
                    }
                }
            }
            tag = result;
            return 1;
        } catch (Exception e) {
            // Log tag is XOR-masked with a repeating mask
            byte[] logTag = {};
            byte[] logTagMask = {-102, 79};
            // This uses the same wrapping index as getUrl: byte i is XORed with logTagMask[i % 2].
            // Any exception logs the stack trace under that tag and returns 2.
            for (int i = 0, j = 0; i < logTag.length; i++, j++) {
                if (j >= logTagMask.length) j = 0;
                logTag[i] ^= logTagMask[j];
            }
            Logger2.logMessage(new String(logTag, StandardCharsets.UTF_8), Log.getStackTraceString(e), false);
            return 2;
        }
    }
    /**
     * Parses the item, takes the array under a key built by the same two-byte XOR loop, and
     * removes every removeKeys name from each object in it. It then returns the hash of the
     * reserialized JSON. A null or empty input returns an empty string.
     */
    public final String stripKeys(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) return "";
        try {
            JSONObject data = new JSONObject(jsonString);
            byte[] listKey = {107, 39, 9, 77, 57, 55, 39, 122};
            byte[] listMask = {40, 8};
            for (int i = 0, j = 0; i < listKey.length; i++, j++) {
                if (j >= listMask.length) j = 0;
                listKey[i] ^= listMask[j];
            }
            JSONArray items = data.optJSONArray(new String(listKey, StandardCharsets.UTF_8));
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    // A non-object element makes getJSONObject throw JSONException, and the method
                    // falls back to hashing the unchanged input.
                    JSONObject item = items.getJSONObject(i);
                    // Removing a key the object lacks does nothing, so items without these fields
                    // are hashed as they are.
                    for (String key : removeKeys) item.remove(key);
                }
            }
            return HashUtils.hashString(data.toString());
        } catch (JSONException e) {
            return HashUtils.hashString(jsonString);
        }
    }
    @Override public String getUrl() {
        byte[] path = {};
        byte[] pathMask = {53, 101};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= pathMask.length) j = 0;
            path[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }
    @Override public Map<String, String> getHeaders() {
        Map<String, String> header = new HashMap<>();
        XorCodec decoder = Strings.decoder;
        header.put(decoder.decode(new byte[]{}, new byte[]{}), key);
        // Only type 1 requests send the mode header.
        if (mode != -1) header.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(mode));
        header.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(type));
        // String.valueOf turns a null source into the text "null" instead of a null header value.
        header.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(source));
        return header;
    }
    @Override public String getSecret() { return null; }
}
