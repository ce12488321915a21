/*
 * Requests a talent summary from a path under AppConstants.getBaseUrl(), sending paramValue as the
 * only header. parseStatus reads the JSON reply and hands the nested object to parseSummary. On
 * success it stores the resulting Summary in tag and returns 1; every other outcome returns 2. A
 * Summary holds four counters plus an optional list of Item rows, which TalentInfoCallback turns
 * into text and list entries.
 */
package app.verify;

import android.text.TextUtils;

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

public class TalentInfoRequest extends ApiClient.BaseRequest {

    public String paramValue;

    /**
     * The callback given here is kept on the base request. TalentInfoCallback expects code 1 with
     * a Summary payload.
     */
    public TalentInfoRequest(String paramValue, ResultCallback cb) {
        super(true);
        this.paramValue = paramValue;
        this.callback = cb;
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public int parseStatus(String response) {
        // An empty or null reply fails at once with 2, without any parsing.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(response);
            // XOR-decode the obfuscated key
            byte[] infoKey = {};
            byte[] infoMask = {-10, 51};
            for (int i = 0, j = 0; i < infoKey.length; i++, j++) {
                if (j >= infoMask.length) {
                    j = 0;
                }
                infoKey[i] ^= infoMask[j];
            }
            JSONObject infoObject = obj.optJSONObject(new String(infoKey, StandardCharsets.UTF_8));
            Summary info = parseSummary(infoObject);
            // Only a present nested object yields 1. A reply without it, or malformed JSON caught
            // below, leaves tag unset and returns 2.
            if (info != null) {
                this.tag = info;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Builds a Summary from the nested object, or returns null for a missing one. Counters absent
     * from the JSON default to 0 through optLong and optInt. The item list is created only for a
     * non-empty array, so items stays null when the array is missing or empty, which
     * TalentInfoCallback treats as no data.
     */
    public final Summary parseSummary(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        Summary result = new Summary();
        result.totalCoins = obj.optLong(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        result.fans = obj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        result.follows = obj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        result.likes = obj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        JSONArray arr = obj.optJSONArray(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        if (arr != null && arr.length() > 0) {
            ArrayList<Item> items = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject itemObj = arr.optJSONObject(i);
                Item item;
                // Array entries that are not JSON objects are skipped rather than failing the
                // parse. For example, [obj, 5, obj] gives two items in their original order.
                if (itemObj == null) {
                    item = null;
                } else {
                    item = new Item();
                    // Missing string fields come back from optString as empty strings, and
                    // sortOrder defaults to 0 when absent.
                    item.nickname = itemObj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    item.rank = itemObj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    item.avatarUrl = itemObj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    item.description = itemObj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    itemObj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    itemObj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    item.badgeText = itemObj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    item.subtitle = itemObj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    item.sortOrder = itemObj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), 0);
                }
                if (item != null) {
                    items.add(item);
                }
            }
            result.items = items;
        }
        return result;
    }

    @Override
    public String getUrl() {
        byte[] path = {};
        byte[] pathMask = {-38, 63};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            path[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map is built on each call with a single entry whose value is paramValue.
        Map<String, String> defaultHeaders = new HashMap<>();
        byte[] headerKey = {};
        byte[] headerMask = {-17, 27};
        for (int i = 0, j = 0; i < headerKey.length; i++, j++) {
            if (j >= headerMask.length) {
                j = 0;
            }
            headerKey[i] ^= headerMask[j];
        }
        defaultHeaders.put(new String(headerKey, StandardCharsets.UTF_8), paramValue);
        return defaultHeaders;
    }

    public static class Summary {
        public long totalCoins;
        public int fans;
        public int follows;
        public int likes;
        public ArrayList<Item> items;
    }

    public static class Item {
        public String nickname;
        public int rank;
        public String avatarUrl;
        public String description;
        public String badgeText;
        public String subtitle;
        public int sortOrder;
    }

}
