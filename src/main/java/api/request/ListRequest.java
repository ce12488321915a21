/*
 * Describes one HTTP request for a page of feed entries and turns the JSON reply into a FeedPage.
 * The base client calls getUrl and getHeaders to build the call, then calls parseStatus with the
 * response body. On success the parsed page is left in tag for the callback to read. Header values
 * come from the constructor's two user ids and source.
 */
package api.request;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.util.CryptoTables;
import app.share3.AppConstants;
import app.session.ApiClient;
import app.params.ViewHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListRequest extends ApiClient.BaseRequest {
    public int source;

    public ListRequest(String userId, String fanId, int source, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.fanId = fanId;
        this.source = source;
        this.callback = callback;
    }

    public String userId;
    public String fanId;

    /**
     * Returns 1 when a page was parsed and stored in tag, and 2 for an empty body, a JSON error or
     * a missing top-level object. getJSONObject throws when its key is absent, which lands in the
     * catch and gives 2.
     */
    @Override
    public int parseStatus(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            byte[] data = {};
            byte[] key = {-98, -25};
            // Each byte of the key name is XORed with the two-byte key, the key index wrapping
            // back to 0, and the result is read as UTF-8.
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) k = 0;
                data[i] ^= key[k];
            }
            JSONObject user = jsonObject.getJSONObject(new String(data, StandardCharsets.UTF_8));
            FeedPage profileResult = parsePage(user);
            if (profileResult != null) {
                this.tag = profileResult;
                return 1;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return 2;
    }

    /**
     * Returns null only for a null object. Otherwise a page is always returned, with items left
     * null when the array is absent, which FeedAdapter.getItemCount treats as zero rows.
     */
    public final FeedPage parsePage(JSONObject data) {
        if (data == null) {
            return null;
        }
        FeedPage profileResult = new FeedPage();

        byte[] idBytes = {};
        byte[] key = {-1, -81};
        for (int i = 0, k = 0; i < idBytes.length; i++, k++) {
            if (k >= key.length) k = 0;
            idBytes[i] ^= key[k];
        }

        JSONArray itemsJson = data.optJSONArray(new String(idBytes, StandardCharsets.UTF_8));
        if (itemsJson != null) {// 存在items
            profileResult.items = new ArrayList<>();
            // Array positions holding a non-object, and objects without an owner, are dropped
            // rather than kept as nulls. Every stored item therefore has a non-null owner that
            // FeedAdapter.ItemViewHolder can read directly.
            for (int index = 0; index < itemsJson.length(); ++index) {
                JSONObject itemJson = itemsJson.optJSONObject(index);
                FeedItem item;
                if (itemJson == null) {
                    item = null;
                } else {
                    item = new FeedItem();
                    // optInt and optString give 0 and an empty string for missing keys, so absent
                    // fields do not fail the parse.
                    item.type = itemJson.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    int amount = itemJson.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    int total = itemJson.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    int status = itemJson.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    String label = itemJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    String hint = itemJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    String tip = itemJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

                    item.amount = amount;
                    item.total = total;
                    item.status = status;
                    item.label = label;
                    item.hint = hint;
                    item.tip = tip;

                    JSONObject owner = itemJson.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    if (owner != null) {
                        Owner owner2 = new Owner();
                        owner2.nickname = owner.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        owner2.avatarUrl = owner.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        owner2.profileUrl = owner.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        owner.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        owner.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        owner2.level = owner.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        item.owner = owner2;
                    }
                }
                if (item != null && item.owner != null) {
                    profileResult.items.add(item);
                }
            }
        }
        return profileResult;
    }


    @Override
    public String getUrl() {
        // The URL is the app's base address followed by a path built with the same XOR scheme.
        String host = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] key = {-36, -51};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) k = 0;
            path[i] ^= key[k];
        }
        return host + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        byte[] key = {};
        headers.put(CryptoTables.tableL.decode(key, new byte[]{}), userId);
        headers.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), fanId);
        // Unlike the two id headers, source is handed to ViewHelper.appendAndPut together with the
        // map and its header name.
        ViewHelper.appendAndPut(new StringBuilder(), source, "", headers, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }

    /**
     * Poster details copied from the item's nested owner object; level feeds the avatar's verified
     * type in FeedAdapter.
     */
    public static class Owner {
        public String nickname;
        public String avatarUrl;
        public String profileUrl;
        public int level;


    }

    /**
     * One feed entry. status selects the badge branch in FeedAdapter (0, 1 or 2), and total fills
     * the status-1 badge text.
     */
    public static class FeedItem {
        public Owner owner;
        public int type;
        public String url;
        public int amount;
        public int total;
        public int status;
        public String label;
        public String hint;
        public String tip;
    }

    public static class FeedPage {
        public ArrayList<FeedItem> items;
    }
}
