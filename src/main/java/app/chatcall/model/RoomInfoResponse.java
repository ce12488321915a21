/*
 * Turns a JSON response into a RoomInfoResponse: a code from the top level, then figures and a
 * list of ListItem rows from a nested data object. The three static parsers share this shape.
 * parseInfo and parseTitled read total and title and tag every row type 1, while parseCounted
 * reads count instead and tags rows type 5. Every JSON key comes from ChatUtils.codec.decode, and
 * every read uses org.json's opt methods, so a missing key yields 0, false or an empty string
 * instead of throwing.
 */
package app.chatcall.model;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RoomInfoResponse {
    /** Where the next page starts, and 1 when there is one. */
    public int offset;
    public int moreFlag;
    /**
     * Top-level result code, read before the data object, so it is set even when data is missing.
     */
    public int code;
    public int total;
    public String title;
    /**
     * Stays null when the data object or its array is missing or empty; it is never set to an
     * empty list.
     */
    public List<ListItem> items;
    /**
     * Filled only by parseCounted; the other parsers leave it at 0.
     */
    public int count = 0;

    /**
     * If there is no data object, the returned response has only code set and items stays null.
     */
    public static RoomInfoResponse parseInfo(JSONObject json) {
        RoomInfoResponse response = new RoomInfoResponse();
        XorCodec codec = ChatUtils.codec;
        response.code = json.optInt(codec.decode(new byte[]{}, new byte[]{}));

        JSONObject data = json.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
        if (data == null) {
            return response;
        }

        response.total = data.optInt(codec.decode(new byte[]{}, new byte[]{}));
        response.title = data.optString(codec.decode(new byte[]{}, new byte[]{}));
        JSONArray pk = data.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
        // A null or empty array leaves items null. Entries that are not objects are skipped, so
        // three entries with one string among them give two rows.
        if (pk != null && pk.length() > 0) {
            List<ListItem> items = new ArrayList<>();
            for (int i = 0; i < pk.length(); i++) {
                JSONObject obj = pk.optJSONObject(i);
                if (obj != null) {
                    ListItem item = new ListItem();
                    // Every row parsed here gets type 1, whatever the JSON holds.
                    item.type = 1;
                    item.iconKind = obj.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    item.state = obj.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    item.visible = obj.optBoolean(codec.decode(new byte[]{}, new byte[]{}));
                    item.enabled = obj.optBoolean(codec.decode(new byte[]{}, new byte[]{}));
                    item.iconUrl = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
                    item.value = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
                    item.name = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
                    item.sortOrder = obj.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    // selected is true only for the integer 1; 0, 2 or a missing key all give
                    // false.
                    item.selected = (obj.optInt(codec.decode(new byte[]{}, new byte[]{})) == 1);
                    items.add(item);
                }
            }
            response.items = items;
        }
        return response;
    }

    /**
     * Follows the same steps as parseInfo: code first, then total and title from data, then rows
     * tagged type 1 with the same fields.
     */
    public static RoomInfoResponse parseTitled(JSONObject json) {
        RoomInfoResponse response = new RoomInfoResponse();
        XorCodec codec = ChatUtils.codec;
        response.code = json.optInt(codec.decode(new byte[]{}, new byte[]{}));

        JSONObject data = json.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
        if (data == null) {
            return response;
        }

        response.total = data.optInt(codec.decode(new byte[]{}, new byte[]{}));
        response.title = data.optString(codec.decode(new byte[]{}, new byte[]{}));
        JSONArray pk = data.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
        // The same skip rules apply as in parseInfo: a missing or empty array leaves items null,
        // and non-object entries are dropped.
        if (pk != null && pk.length() > 0) {
            List<ListItem> items = new ArrayList<>();
            for (int i = 0; i < pk.length(); i++) {
                JSONObject obj = pk.optJSONObject(i);
                if (obj != null) {
                    ListItem item = new ListItem();
                    item.type = 1;
                    item.iconKind = obj.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    item.state = obj.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    item.visible = obj.optBoolean(codec.decode(new byte[]{}, new byte[]{}));
                    item.enabled = obj.optBoolean(codec.decode(new byte[]{}, new byte[]{}));
                    item.iconUrl = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
                    item.value = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
                    item.name = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
                    item.sortOrder = obj.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    item.selected = (obj.optInt(codec.decode(new byte[]{}, new byte[]{})) == 1);
                    items.add(item);
                }
            }
            response.items = items;
        }
        return response;
    }

    /**
     * Reads count instead of total and title, which stay null and 0, and tags every row type 5
     * instead of 1.
     */
    public static RoomInfoResponse parseCounted(JSONObject json) {
        RoomInfoResponse response = new RoomInfoResponse();
        XorCodec codec = ChatUtils.codec;
        response.code = json.optInt(codec.decode(new byte[]{}, new byte[]{}));

        JSONObject data = json.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
        if (data == null) {
            return response;
        }

        response.count = data.optInt(codec.decode(new byte[]{}, new byte[]{}));
        JSONArray pk = data.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
        if (pk != null && pk.length() > 0) {
            List<ListItem> items = new ArrayList<>();
            for (int i = 0; i < pk.length(); i++) {
                JSONObject obj = pk.optJSONObject(i);
                if (obj != null) {
                    ListItem item = new ListItem();
                    // Type 5 sets these rows apart from the type-1 rows made by the other two
                    // parsers when the lists are sorted by ItemComparator.
                    item.type = 5;
                    item.iconKind = obj.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    item.state = obj.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    item.visible = obj.optBoolean(codec.decode(new byte[]{}, new byte[]{}));
                    item.enabled = obj.optBoolean(codec.decode(new byte[]{}, new byte[]{}));
                    item.iconUrl = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
                    item.value = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
                    item.name = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
                    item.sortOrder = obj.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    item.selected = (obj.optInt(codec.decode(new byte[]{}, new byte[]{})) == 1);
                    items.add(item);
                }
            }
            response.items = items;
        }
        return response;
    }
}
