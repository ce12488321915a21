/*
 * Requests a list of reward entries for two caller-supplied values and parses the reply into a
 * RewardListResult. The base class takes the URL, the encoded parameter string and the headers
 * from this object, then hands the response body to parseStatus. That method returns 1 and stores
 * the result in the inherited tag field, or returns 2 on failure. Each array element becomes one
 * user bean with identity, profile, reward count, update time and a parsed marquee style, and a
 * cursor string and a has-more flag come with the list.
 */
package app.dynamic2;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.ThemeStyle;

import com.beldetia.dynamic.model.GarmeVioListBean;

import app.share3.AppConstants;

import app.crypto.XorCodec;

import app.async.pool.ParamEncoder;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardListRequest extends ApiClient.BaseRequest {
    public String secondaryValue;
    public String primaryValue;

    public RewardListRequest(String primaryValue, String secondaryValue) {
        super(true);
        this.secondaryValue = secondaryValue;
        this.primaryValue = primaryValue;
        signRequest = true;
    }

    // XORs data in place with the repeating key and reads it as UTF-8
    private static String xor(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        XorCodec codec = CryptoTables.requestCodec;
        // Three entries go into the map, and the third holds a fixed codec value rather than a
        // caller value.
        params.put(codec.decode(new byte[]{}, new byte[]{}), primaryValue);
        params.put(codec.decode(new byte[]{}, new byte[]{}), secondaryValue);
        params.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(params);
    }

    @Override
    public String getUrl() {
        return new StringBuilder().append(AppConstants.getBaseUrl())
                .append(xor(new byte[]{}, new byte[]{-54, 110})).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject root = new JSONObject(response);
            // A status field other than 200 rejects the reply before anything is built, so tag is
            // not assigned.
            if (root.optInt(xor(new byte[]{}, new byte[]{-40, -82})) != 200) return 2;
            RewardListResult result = new RewardListResult();
            JSONArray items = root.optJSONArray(xor(new byte[]{}, new byte[]{-37, 71}));
            // A missing or empty array leaves rewards as the empty list that RewardListResult
            // starts with, not null.
            if (items != null && items.length() > 0) {
                int len = items.length();
                List<GarmeVioListBean> list = new ArrayList<>();
                for (int i = 0; i < len; ++i) {
                    GarmeVioListBean item = new GarmeVioListBean();
                    // Each array element must be a JSON object, because entry is dereferenced
                    // without a null check.
                    JSONObject entry = items.optJSONObject(i);
                    XorCodec codec = CryptoTables.requestCodec;
                    // Missing keys fall back to the org.json defaults, which are an empty string
                    // for text and 0 for numbers.
                    item.setUid(entry.optString(codec.decode(new byte[]{}, new byte[]{-50, -117})));
                    item.setFace(entry.optString(codec.decode(new byte[]{}, new byte[]{})));
                    item.setNickName(entry.optString(codec.decode(new byte[]{}, new byte[]{})));
                    item.setSex(entry.optInt(codec.decode(new byte[]{}, new byte[]{})));
                    item.setTotalRewardCount(entry.optInt(codec.decode(new byte[]{}, new byte[]{})));
                    item.setShortId(entry.optString(codec.decode(new byte[]{}, new byte[]{})));
                    item.setLastUpdateTime(entry.optLong(codec.decode(new byte[]{}, new byte[]{})));
                    item.setMarquee(ThemeStyle.parse(entry.optJSONObject(codec.decode(new byte[]{}, new byte[]{}))));
                    list.add(item);
                }
                result.rewards = list;
            }
            result.cursor = root.optString(xor(new byte[]{}, new byte[]{-54, -124}));
            // The has-more flag is true only when the field equals 1, so any other value or a
            // missing field gives false.
            result.hasMore = root.optInt(xor(new byte[]{}, new byte[]{-17, -51})) == 1;
            this.tag = result;
            return 1;
        } catch (JSONException e) {
            xor(new byte[]{}, new byte[]{-115, -11});
            e.getMessage();
            return 2;
        }
    }

    /**
     * Holds one parsed reply: the cursor string, the has-more flag and the list of reward entries.
     */
    public static class RewardListResult {
        public String cursor;
        public boolean hasMore;
        public List<GarmeVioListBean> rewards = new ArrayList<>();
    }
}
