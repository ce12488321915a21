/*
 * Builds a signed request that sends a user id and token as headers and turns the JSON reply into
 * two lists of items. getPath and getHeaders rebuild the URL segment and each header name by
 * XORing a byte array with a repeating two-byte key. parseStatus reads the status field, and on
 * 200 reads two arrays under the data object. It converts each entry with ItemInfo.fromJson,
 * stores the resulting ItemLists in tag and returns 1. Empty input, any other status or malformed
 * JSON returns 2 without setting tag.
 */
package app.request16;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.crypto.XorCodec;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListRequest
        extends ApiClient.BaseRequest {
    public String token;
    public String userId;
    
    /**
     * Passes true to the base constructor and sets signRequest; both flags are acted on by
     * ApiClient.BaseRequest, not here.
     */
    public ItemListRequest(String userId, String token
            , ResultCallback callback) {
        super(true);
        this.token = token;
        this.userId = userId;
        this.signRequest = true;
        this.callback = callback;
    }
    
    @Override
    public String getPath() {
        StringBuilder path = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] pathBytes = {};
        byte[] pathKey = {-76, -57};
        // The key index k wraps to 0 when it reaches the key length, so bytes 0, 1, 2, 3 are XORed
        // with key[0], key[1], key[0], key[1]. The array is changed in place, which is fine only
        // because the literal is created anew on each call.
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathKey.length)
                k = 0;
            pathBytes[i] ^= pathKey[k];
        }
        // The decoded bytes are read as UTF-8 and appended straight after the base URL; no
        // separator is added here.
        return path.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
    }
    
    @Override
    public Map<String, String> getHeaders() {
        // A fresh map is built on each call. Header names come from decoding, and the values are
        // the userId and token fields as given to the constructor, null included.
        Map<String, String> map = new HashMap<String, String>();
        byte[] userIdName = {};
        byte[] userIdKey = {59, 32};
        for (int i = 0, k = 0; i < userIdName.length; i++, k++) {
            if (k >= userIdKey.length)
                k = 0;
            userIdName[i] ^= userIdKey[k];
        }
        map.put(new String(userIdName, StandardCharsets.UTF_8), userId);
        byte[] tokenName = {};
        byte[] tokenKey = {-57, 31};
        for (int i = 0, k = 0; i < tokenName.length; i++, k++) {
            if (k >= tokenKey.length)
                k = 0;
            tokenName[i] ^= tokenKey[k];
        }
        map.put(new String(tokenName, StandardCharsets.UTF_8), token);
        return map;
    }
    
    /**
     * Returns null because this request puts its credentials in headers rather than in an encoded
     * secret.
     */
    @Override
    public String getSecret() {
        return null;
    }
    
    @Override
    public int parseStatus(String result) {
        if (TextUtils.isEmpty(result))
            return 2;
        try {
            JSONObject jsonObject = new JSONObject(result);
            ItemLists itemLists = null;
            XorCodec codec = CryptoTables.codec;
            // optInt gives 0 when the key is missing or not numeric, so a reply without the field
            // fails the 200 check and yields 2.
            int status = jsonObject.optInt(codec.decode(new byte[]{94, -82, 76, -82, 88, -87}, new byte[]{45, -38}));
            if (status == 200) {
                JSONObject data = jsonObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                JSONArray items = data.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
                JSONArray extraItems = data.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
                List<ItemInfo> itemInfos = new ArrayList<>();
                // A missing array leaves its list empty rather than null, so callers can iterate
                // both lists without null checks.
                if (items != null) {
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject jsonposts = items.optJSONObject(i);
                        // Entries that are not objects, or that fail fromJson's emptiness check,
                        // come back null and are skipped. For example, 3 entries with one failing
                        // the check give a list of 2.
                        ItemInfo c = ItemInfo.fromJson(jsonposts);
                        if (c != null) {
                            itemInfos.add(c);
                        }
                    }
                }
                List<ItemInfo> eItemInfos = new ArrayList<>();
                if (extraItems != null) {
                    for (int i = 0; i < extraItems.length(); i++) {
                        JSONObject jsonposts = extraItems.optJSONObject(i);
                        ItemInfo p = ItemInfo.fromJson(jsonposts);
                        if (p != null) {
                            eItemInfos.add(p);
                        }
                    }
                }
                itemLists = new ItemLists();
                itemLists.items = itemInfos;
                itemLists.extraItems = eItemInfos;
                // tag is the base-class field that carries the parsed result onward; only this
                // success path sets it.
                tag = itemLists;
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
    
    
    /**
     * One parsed entry. checked is always false after parsing and is not read from the reply, so
     * it holds local state only.
     */
    public static class ItemInfo {
        public String id;
        public String title;
        public String imageUrl;
        public int sortOrder = 0;
        public int count = 0;
        public int status = 0;
        public boolean isDefault;
        
        public boolean checked;
        
        
        /**
         * Returns null for null input or when the first field tested is empty. Otherwise it fills
         * every field: optString gives "" and optInt gives 0 for absent keys, and isDefault is
         * true only when its field equals exactly 1.
         */
        public static ItemInfo fromJson(JSONObject jsonObject) {
            if (jsonObject == null)
                return null;
            XorCodec codec = CryptoTables.codec;
            if (TextUtils.isEmpty(jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}))))
                return null;
            ItemInfo categoryInfo = new ItemInfo();
            categoryInfo.id = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            categoryInfo.title = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            categoryInfo.imageUrl = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            categoryInfo.isDefault = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{})) == 1;
            categoryInfo.sortOrder = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            categoryInfo.count = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            categoryInfo.status = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            categoryInfo.checked = false;
            return categoryInfo;
        }
        
        /**
         * The body is line for line the same as fromJson. ItemListRequest itself calls only
         * fromJson.
         */
        public static ItemInfo fromJsonLegacy(JSONObject jsonObject) {
            if (jsonObject == null)
                return null;
            XorCodec codec = CryptoTables.codec;
            if (TextUtils.isEmpty(jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}))))
                return null;
            ItemInfo categoryInfo = new ItemInfo();
            categoryInfo.id = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            categoryInfo.title = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            categoryInfo.imageUrl = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            categoryInfo.isDefault = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{})) == 1;
            categoryInfo.sortOrder = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            categoryInfo.count = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            categoryInfo.status = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            categoryInfo.checked = false;
            return categoryInfo;
        }
        
        
    }
    
    /**
     * Holds the two lists built by parseStatus; after a successful parse neither list is null.
     */
    public static class ItemLists extends Object {
        public List<ItemInfo> items;
        public List<ItemInfo> extraItems;
        
        public ItemLists() {
            super();
        }
    }
}
