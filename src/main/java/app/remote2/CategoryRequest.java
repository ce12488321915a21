/*
 * Builds a request that carries the user id in a header and turns the reply into a list of
 * products. The top-level field is read as text and parsed a second time as a JSON object. Each
 * element of the array inside it goes through Product.fromJson into CategoryResult.entries, and
 * the result is stored in tag. parseStatus returns 1 on success and 2 on an empty payload or any
 * JSONException; tag is assigned only on success.
 */
package app.remote2;

import android.text.TextUtils;

import app.crypto.Strings;
import app.crypto.XorCodec;
import app.data.CommonItem;
import app.data.Product;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryRequest extends ApiClient.BaseRequest {
    public static class CategoryResult {
        public ArrayList<CommonItem> entries;
    }
    public String userId;
    public CategoryRequest(String userId, ResultCallback callback) {
        super(false);
        this.userId = userId;
        this.callback = callback;
    }
    @Override
    public int parseStatus(String payload) {
        // A null or empty payload fails with 2 before any JSON parsing.
        if (TextUtils.isEmpty(payload)) return 2;
        try {
            CategoryResult data = new CategoryResult();
            data.entries = new ArrayList<>();
            JSONObject root = new JSONObject(payload);
            XorCodec decoder = Strings.decoder;
            // The value is fetched with getString and then parsed again, so it may arrive as JSON
            // encoded inside a string. If the key is missing or the text is not an object,
            // JSONException is thrown and the method returns 2.
            JSONObject inner = new JSONObject(root.getString(decoder.decode(new byte[]{78, -40, 94, -40}, new byte[]{42, -71})));
            inner.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            inner.optString(decoder.decode(new byte[]{}, new byte[]{}));
            inner.optString(decoder.decode(new byte[]{}, new byte[]{}));
            // getJSONArray throws when the array is absent, which gives status 2. An empty array
            // gives status 1 with an empty entries list.
            JSONArray list = inner.getJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    // Product values are stored in a list of CommonItem, and their order follows
                    // the JSON array.
                    Product category = Product.fromJson(item);
                    data.entries.add(category);
                }
            }
            tag = data;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
    @Override public String getUrl() {
        // Path is XOR-masked with a repeating mask
        byte[] path = {};
        byte[] pathMask = {5, 104};
        // j wraps to 0 once it reaches the mask length, so byte i is XORed with pathMask[i % 2].
        // For example, index 2 uses 5 and index 3 uses 104.
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= pathMask.length) j = 0;
            path[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }
    @Override public Map<String, String> getHeaders() {
        Map<String, String> header = new HashMap<>();
        XorCodec decoder = Strings.decoder;
        // userId goes in unchanged; a null userId is stored as a null value in the HashMap.
        header.put(decoder.decode(new byte[]{}, new byte[]{}), userId);
        header.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        return header;
    }
    @Override public String getSecret() { return null; }
}
