/*
 * Describes one API call that fetches a paged list. The constructor stores a room type, sort order
 * and result callback, getHeaders sends the two numbers as text headers, and getUrl appends a path
 * to the shared base URL. On a response, parseStatus checks the code field and hands the nested
 * object to parseResult. It then leaves the ListResult, or null, in tag and returns 1 on success
 * and 2 otherwise. Header names, field names and the path are each built from a small byte table
 * combined with a two-byte repeating key.
 */
package app.live.ui3;

import android.text.TextUtils;

import app.session.ApiClient;
import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.chat.util.ChatUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagedListRequest extends ApiClient.BaseRequest {

    public int roomType;
    public int sortOrder;

    public PagedListRequest(int roomType, int sortOrder, ResultCallback resultCallback) {
        // The base class receives true here, where PrivilegeRequest passes false.
        super(true);
        this.roomType = roomType;
        this.sortOrder = sortOrder;
        // callback is inherited from the base request and is not declared in this class.
        this.callback = resultCallback;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on each call, so header values follow the current roomType and
        // sortOrder.
        HashMap<String, String> headers = new HashMap<>();
        byte[] encoded = {};
        byte[] key = {114, -60};
        // XOR with a repeating key
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        // Values are sent as decimal text, e.g. roomType 3 becomes "3" and -1 becomes "-1".
        headers.put(new String(encoded, StandardCharsets.UTF_8), Integer.toString(roomType));
        byte[] encoded2 = {};
        byte[] key2 = {-62, 54};
        for (int i = 0, k = 0; i < encoded2.length; i++, k++) {
            if (k >= key2.length) {
                k = 0;
            }
            encoded2[i] ^= key2[k];
        }
        headers.put(new String(encoded2, StandardCharsets.UTF_8), Integer.toString(sortOrder));
        return headers;
    }

    @Override
    public int parseStatus(String data) {
        ListResult result = null;
        // Status 2 covers empty input, a code other than 200 and malformed JSON; status 1 is set
        // only after a full parse.
        int status = 2;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject root = new JSONObject(data);
                byte[] encoded = {};
                byte[] key = {-16, -36};
                // XOR with a repeating key
                for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    encoded[i] ^= key[k];
                }
                // getInt throws JSONException when the code field is missing or not numeric, which
                // lands in the catch with status still 2.
                if (root.getInt(new String(encoded, StandardCharsets.UTF_8)) == 200) {
                    byte[] encoded2 = {};
                    byte[] key2 = {-125, 38};
                    for (int i = 0, k = 0; i < encoded2.length; i++, k++) {
                        if (k >= key2.length) {
                            k = 0;
                        }
                        encoded2[i] ^= key2[k];
                    }
                    // getJSONObject throws when the nested object is missing, so status becomes 1
                    // only after both lookups and parseResult complete.
                    JSONObject obj = root.getJSONObject(new String(encoded2, StandardCharsets.UTF_8));
                    result = parseResult(obj);
                    status = 1;
                }
            } catch (JSONException e) {
                // malformed response: leave the result empty
            }
        }
        // tag is overwritten on every call, so a failed parse replaces any earlier result with
        // null.
        this.tag = result;
        return status;
    }

    /**
     * Builds a ListResult with opt lookups, so missing fields give defaults instead of exceptions:
     * 0 for ints and an empty string for optString.
     */
    public final ListResult parseResult(JSONObject obj) {
        byte[] encoded = {};
        byte[] key = {-110, -124};
        // XOR with a repeating key
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        JSONArray arr = obj.optJSONArray(new String(encoded, StandardCharsets.UTF_8));
        ListResult result = new ListResult();
        // With no array, items stays null rather than empty; an array of three entries where one
        // is not an object gives two items.
        if (arr != null) {
            result.items = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject itemObj = arr.optJSONObject(i);
                if (itemObj != null) {
                    ListItem item = new ListItem();
                    // Each item key comes from ChatUtils.decoderE, and a missing key leaves itemId
                    // at 0.
                    item.itemId = itemObj.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    String name = itemObj.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    name = itemObj.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    item.itemName = name;
                    result.items.add(item);
                }
            }
        }
        byte[] encoded2 = {};
        byte[] key2 = {-14, -44};
        for (int i = 0, k = 0; i < encoded2.length; i++, k++) {
            if (k >= key2.length) {
                k = 0;
            }
            encoded2[i] ^= key2[k];
        }
        // total is read on its own, so it is 0 when missing even if items were parsed.
        result.total = obj.optInt(new String(encoded2, StandardCharsets.UTF_8));
        return result;
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public String getUrl() {
        // The path is appended to the base URL that AppConstants returns at call time.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] encoded = {};
        byte[] key = {54, 75};
        // XOR with a repeating key
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        return builder.append(new String(encoded, StandardCharsets.UTF_8)).toString();
    }

    /**
     * ListResult is an inner, non-static class, so each instance is tied to the request that
     * creates it in parseResult.
     */
    public class ListResult {
        public List<ListItem> items;
        public int total;
    }

    /**
     * parseResult sets only itemId and itemName, so url and cardId keep their defaults, null and
     * 0.
     */
    public static class ListItem {
        public int itemId;
        public String itemName;
        public String url;
        public int cardId;
    }
}
