/*
 * Builds a signed list request whose URL is AppConstants.getBaseUrl() plus a decoded path suffix,
 * and sends the token as its single header. parseStatus reads the JSON reply: the root holds an
 * integer status, and only when it is 200 is a string field parsed again as JSON to reach the
 * inner code and the entry array. Each array entry becomes an Item, and optional nested objects
 * overwrite some of its fields and fill a Detail and an Extra. A successful parse stores the
 * ListResult in tag and returns 1; every other outcome returns 2 and leaves tag unchanged.
 */
package app.network.request;

import android.text.TextUtils;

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

public class PageListRequest extends ApiClient.BaseRequest {

    /**
     * Set once in the constructor; it is sent as the value of the only header built in getHeaders.
     */
    public final String token;

    static {
        // Decoded at class load; the value is not kept
        byte[] data = {};
        byte[] key = {97, -28};
        for (int i = 0; i < 21; i++) {
            data[i] ^= key[i % key.length];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * code comes from the inner data object, not the root status; after a successful parse items
     * is never null but may be empty.
     */
    public static class ListResult {
        public int code;
        public ArrayList<Item> items;
    }

    /**
     * Filled only when an entry carries the nested detail object; otherwise Item.detail stays
     * null.
     */
    public static class Detail {
        public int width;
        public int height;
        public String label;
        public String imageUrl;
        public String linkUrl;
        public Extra extra;
    }

    /**
     * Attached to its Detail only when the detail object has its own nested object; otherwise
     * Detail.extra stays null.
     */
    public static class Extra {
        public int red;
        public int green;
        public int blue;
    }

    /**
     * Missing string keys give "" and missing int keys give 0, because optString and optInt return
     * those defaults; author, count and type may later be overwritten from a nested object.
     */
    public static class Item {
        public String title;
        public String id;
        public String url;
        public int type;
        public int count;
        public int level;
        public int order;
        public int rank;
        public String summary;
        public int status;
        public String name;
        public String description;
        public String date;
        public String author;
        public int flag;
        public Detail detail;
    }

    public PageListRequest(String token) {
        super(true);
        this.token = token;
        // Assigned after super(true) returns, so it replaces any value the base constructor left
        // in signRequest.
        signRequest = true;
    }

    @Override
    public String getUrl() {
        byte[] path = {};
        byte[] key = {-115, 54};
        // Each byte is XORed with the two-byte key cycling by index: bytes 0, 2, 4 use key[0] and
        // bytes 1, 3, 5 use key[1].
        for (int i = 0; i < path.length; i++) {
            path[i] ^= key[i % key.length];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map is built on every call, so callers can change it freely; if token is null
        // the header value is null, which HashMap allows.
        Map<String, String> map = new HashMap<String, String>();
        byte[] name = {};
        byte[] key = {-36, 104};
        for (int i = 0; i < name.length; i++) {
            name[i] ^= key[i % key.length];
        }
        map.put(new String(name, StandardCharsets.UTF_8), token);
        return map;
    }

    @Override
    public int parseStatus(String raw) {
        CryptoTables.decode(new byte[] {}, new byte[] {});
        // Null or empty input fails at once, before any JSON work, and tag is not touched.
        if (TextUtils.isEmpty(raw)) {
            return 2;
        }
        try {
            // Built before parsing, but stored into tag only at the end, so a failure part way
            // through leaves the previous tag in place.
            ListResult result = new ListResult();
            result.items = new ArrayList<>();

            JSONObject root = new JSONObject(raw);
            // optInt gives 0 when the key is missing or not numeric, so such a reply takes the
            // failure branch.
            int errno = root.optInt(CryptoTables.decode(new byte[] {}, new byte[] {}));
            if (errno == 200) {
                // The value must be a JSON string holding JSON text, so it is parsed a second
                // time; getString throws if the key is absent, and that exception is caught below
                // and becomes status 2.
                JSONObject data = new JSONObject(root.getString(CryptoTables.decode(new byte[] {}, new byte[] {})));
                // A missing array yields null, which still counts as success with an empty item
                // list.
                JSONArray list = data.optJSONArray(CryptoTables.decode(new byte[] {}, new byte[] {}));
                int code = data.optInt(CryptoTables.decode(new byte[] {}, new byte[] {}));
                result.code = code;
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        // getJSONObject throws when an element is not an object, which ends the
                        // whole parse with status 2, so one malformed entry discards the entire
                        // list.
                        JSONObject entry = list.getJSONObject(i);
                        Item item = new Item();
                        item.title = entry.optString(CryptoTables.decode(new byte[] {}, new byte[] {}));
                        item.id = entry.optString(CryptoTables.decode(new byte[] {}, new byte[] {}));
                        item.url = entry.optString(CryptoTables.decode(new byte[] {}, new byte[] {}));
                        item.type = entry.optInt(CryptoTables.decode(new byte[] {}, new byte[] {}));
                        item.count = entry.optInt(CryptoTables.decode(new byte[] {}, new byte[] {}));
                        item.level = entry.optInt(CryptoTables.decode(new byte[] {}, new byte[] {}));
                        item.rank = entry.optInt(CryptoTables.decode(new byte[] {}, new byte[] {}));
                        item.summary = entry.optString(CryptoTables.decode(new byte[] {}, new byte[] {}));
                        item.status = entry.optInt(CryptoTables.decode(new byte[] {}, new byte[] {}));
                        item.name = entry.optString(CryptoTables.decode(new byte[] {}, new byte[] {}));
                        item.description = entry.optString(CryptoTables.decode(new byte[] {}, new byte[] {}));
                        item.date = entry.optString(CryptoTables.decode(new byte[] {}, new byte[] {}));
                        item.order = entry.optInt(CryptoTables.decode(new byte[] {}, new byte[] {}));
                        entry.optInt(CryptoTables.decode(new byte[] {}, new byte[] {}));
                        item.author = entry.optString(CryptoTables.decode(new byte[] {}, new byte[] {}));
                        item.flag = entry.optInt(CryptoTables.decode(new byte[] {}, new byte[] {}));
                        // Read after the top-level fields, so its values win: an entry with a
                        // top-level count of 3 and a nested count of 7 ends with count 7, and
                        // likewise for author and type.
                        JSONObject ownerObj = entry.optJSONObject(CryptoTables.decode(new byte[] {}, new byte[] {}));
                        if (ownerObj != null) {
                            item.author = ownerObj.optString(CryptoTables.decode(new byte[] {}, new byte[] {}));
                            item.count = ownerObj.optInt(CryptoTables.decode(new byte[] {}, new byte[] {}));
                            item.type = ownerObj.optInt(CryptoTables.decode(new byte[] {}, new byte[] {}));
                        }
                        JSONObject behaviorObj = entry.optJSONObject(CryptoTables.decode(new byte[] {}, new byte[] {}));
                        if (behaviorObj != null) {
                            behaviorObj.optString(CryptoTables.decode(new byte[] {}, new byte[] {}));
                        }
                        // A Detail is created for every entry, but it is linked to the item only
                        // inside the null check, at the end of that block.
                        Detail dataGroup = new Detail();
                        JSONObject dgjson = entry.optJSONObject(CryptoTables.decode(new byte[] {}, new byte[] {}));
                        if (dgjson != null) {
                            dataGroup.label = dgjson.optString(CryptoTables.decode(new byte[] {}, new byte[] {}));
                            dataGroup.width = dgjson.optInt(CryptoTables.decode(new byte[] {}, new byte[] {}));
                            dataGroup.height = dgjson.optInt(CryptoTables.decode(new byte[] {}, new byte[] {}));
                            dataGroup.imageUrl = dgjson.optString(CryptoTables.decode(new byte[] {}, new byte[] {}));
                            dataGroup.linkUrl = dgjson.optString(CryptoTables.decode(new byte[] {}, new byte[] {}));
                            Extra extra = new Extra();
                            JSONObject e = dgjson.optJSONObject(CryptoTables.decode(new byte[] {}, new byte[] {}));
                            if (e != null) {
                                extra.red = e.optInt(CryptoTables.decode(new byte[] {}, new byte[] {}));
                                extra.green = e.optInt(CryptoTables.decode(new byte[] {}, new byte[] {}));
                                extra.blue = e.optInt(CryptoTables.decode(new byte[] {}, new byte[] {}));
                                e.optInt(CryptoTables.decode(new byte[] {}, new byte[] {}));
                                dataGroup.extra = extra;
                            }
                            item.detail = dataGroup;
                        }
                        result.items.add(item);
                    }
                }
                // tag holds the ListResult; code reading it must cast it back to that type.
                this.tag = result;
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            // The exception is only printed; control falls through to the failure return below.
            e.printStackTrace();
        }
        return 2;
    }
}
