/*
 * Sends a signed, paged list request and turns the reply into two lists. The constructor stores
 * the token, page and page size; getUrl appends a decoded path to AppConstants.getBaseUrl(), and
 * getSecret puts the three values into a map that ParamEncoder.encode turns into one string. When
 * a reply arrives, parseStatus checks the top-level code for 200 and takes a nested data object.
 * It fills a ResultData through parseContacts and parseItems and stores it in the inherited tag
 * field. The method returns 1 for success and 2 for every failure.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.cos.net.CosClient;
import app.crypto.XorCodec;
import app.main.GameItem;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactListRequest extends ApiClient.BaseRequest {
    public String token;
    public int page;
    public int pageSize;

    /**
     * Holds both parsed lists; either one is null when the data object is absent or its array is
     * missing or empty, so a reader must null-check each list separately.
     */
    public static class ResultData {
        public ArrayList<GameItem> gameItems;
        public ArrayList<ItemInfo> items;
    }

    /**
     * One entry per element of the second array; each string falls back to the empty string from
     * optString when its key is absent.
     */
    public static class ItemInfo {
        public String url;
        public String imageUrl;
    }

    /**
     * A null callback is replaced by a NoOpCallback, so the inherited callback field is never left
     * null by this constructor.
     */
    public ContactListRequest(String token, int page, int pageSize, ResultCallback callback) {
        super(false);
        this.token = token;
        this.page = page;
        this.pageSize = pageSize;
        this.signRequest = true;
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String body) {
        // A null or empty body fails with 2 before any JSON parsing is tried.
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(body);
            // The field name is built by XORing each byte with a two-byte mask used in turn: k
            // resets to 0 at 2, so the mask indices run 0, 1, 0, 1 and so on.
            byte[] codeKey = {};
            byte[] codeMask = {-78, 127};
            for (int i = 0, k = 0; i < 6; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                codeKey[i] ^= codeMask[k];
            }
            // optInt yields 0 for a missing or non-numeric field, so an absent code fails here the
            // same way as any code other than 200.
            if (json.optInt(new String(codeKey, StandardCharsets.UTF_8)) != 200) {
                return 2;
            }
            byte[] dataKey = {};
            byte[] dataMask = {-122, -25};
            for (int i = 0, k = 0; i < 4; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                dataKey[i] ^= dataMask[k];
            }
            // optJSONObject returns null when the field is absent, and both parse methods below
            // return null for a null argument instead of throwing.
            JSONObject data = json.optJSONObject(new String(dataKey, StandardCharsets.UTF_8));
            ResultData result = new ResultData();
            result.gameItems = parseContacts(data);
            result.items = parseItems(data);
            // The combined result is published through tag only after both lists are built, just
            // before success is reported.
            this.tag = result;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Returns null for a null data object or for a missing or empty array. Otherwise it returns
     * one ItemInfo per element, in array order.
     */
    public final ArrayList<ItemInfo> parseItems(JSONObject data) {
        if (data == null) {
            return null;
        }
        byte[] listKey = {};
        byte[] listMask = {86, -40};
        for (int i = 0, k = 0; i < listKey.length; i++, k++) {
            if (k >= listMask.length) {
                k = 0;
            }
            listKey[i] ^= listMask[k];
        }
        JSONArray arr = data.optJSONArray(new String(listKey, StandardCharsets.UTF_8));
        if (arr == null || arr.length() == 0) {
            return null;
        }
        ArrayList<ItemInfo> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            ItemInfo item = new ItemInfo();
            byte[] nameKey = {};
            byte[] nameMask = {-101, 83};
            for (int j = 0, k = 0; j < nameKey.length; j++, k++) {
                if (k >= nameMask.length) {
                    k = 0;
                }
                nameKey[j] ^= nameMask[k];
            }
            // Both strings of element i are read with optString, so a missing key gives "" rather
            // than null.
            item.url = arr.optJSONObject(i).optString(new String(nameKey, StandardCharsets.UTF_8));
            byte[] valueKey = {};
            byte[] valueMask = {18, 101};
            for (int j = 0, k = 0; j < valueKey.length; j++, k++) {
                if (k >= valueMask.length) {
                    k = 0;
                }
                valueKey[j] ^= valueMask[k];
            }
            item.imageUrl = arr.optJSONObject(i).optString(new String(valueKey, StandardCharsets.UTF_8));
            list.add(item);
        }
        return list;
    }

    /**
     * Follows the same null rules as parseItems. Each array element is converted by
     * GameItem.fromJson, and the list keeps the array's order.
     */
    public final ArrayList<GameItem> parseContacts(JSONObject data) {
        if (data == null) {
            return null;
        }
        byte[] listKey = {};
        byte[] listMask = {26, -104};
        for (int i = 0, k = 0; i < listKey.length; i++, k++) {
            if (k >= listMask.length) {
                k = 0;
            }
            listKey[i] ^= listMask[k];
        }
        JSONArray arr = data.optJSONArray(new String(listKey, StandardCharsets.UTF_8));
        if (arr == null || arr.length() == 0) {
            return null;
        }
        ArrayList<GameItem> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            list.add(GameItem.fromJson(arr.optJSONObject(i)));
        }
        return list;
    }

    /**
     * Builds the endpoint as the base URL followed by a path decoded with the same rotating
     * two-byte XOR scheme.
     */
    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] pathKey = {};
        byte[] pathMask = {-87, -89};
        for (int i = 0, k = 0; i < pathKey.length; i++, k++) {
            if (k >= pathMask.length) {
                k = 0;
            }
            pathKey[i] ^= pathMask[k];
        }
        return baseUrl + new String(pathKey, StandardCharsets.UTF_8);
    }

    /**
     * The parameter names come from CosClient.decoder. page and pageSize become decimal strings by
     * concatenation, so page 3 becomes "3". The encoded map is returned as the request's secret.
     */
    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        XorCodec decoder = CosClient.decoder;
        params.put(decoder.decode(new byte[]{}, new byte[]{}), token);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), page + "");
        params.put(decoder.decode(new byte[]{}, new byte[]{}), pageSize + "");
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
