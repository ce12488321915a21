/*
 * Sends a signed request built from a caller-supplied payload and turns the JSON reply into a
 * ConfigResult of ConfigItem maps. getUrl, getHeaders and getSecret supply the endpoint, the
 * header map and the encoded parameters. parseStatus turns the reply text into an int status and,
 * on success, leaves the parsed result in the inherited tag field. parseStatus hands the nested
 * item object to parseItemMap, which builds one ConfigItem per usable key. Field names and
 * sentinels are kept as byte arrays and turned into text at the point of use, through xorDecode or
 * a shared codec.
 */
package app.net;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.text.TextBuilder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigResponseParser extends ApiClient.BaseRequest {

    public String payload;

    /**
     * The payload is kept for getSecret, and signRequest marks this request for signing.
     */
    public ConfigResponseParser(String payload, ResultCallback callback) {
        super(false);
        this.payload = payload;
        this.callback = callback;
        signRequest = true;
    }

    /**
     * Returns 2 for empty text, unparsable JSON or a reply that matches neither check below. It
     * returns 4 when one decoded field holds 404, and 1 once a reply whose other decoded field
     * holds 200 has been stored in tag; for example a reply carrying 404 returns 4 before anything
     * is stored.
     */
    @Override
    public int parseStatus(String json) {
        if (TextUtils.isEmpty(json)) {
            return 2;
        }

        try {
            JSONObject jsObject = new JSONObject(json);
            ConfigResult result = new ConfigResult();
            if (jsObject.optInt(ChatUtils.TBL_CATEGORY.decode(new byte[]{}, new byte[]{-65, -98})) == 404) {
                return 4;
            }

            if (jsObject.optInt(ChatUtils.TBL_CATEGORY.decode(new byte[]{}, new byte[]{})) == 200) {
                String rawData = jsObject.optString(ChatUtils.TBL_CATEGORY.decode(new byte[]{}, new byte[]{}));
                Map<String, ConfigItem> map = parseItemMap(rawData);
                // If parseItemMap returns null or an empty map, groups stays empty but tag is
                // still set, so a success can carry zero groups.
                if (map != null && map.size() > 0) {
                    result.groups.add(map);
                }

                // tag is written only on the 200 path; every other return leaves it as it was.
                this.tag = result;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }

    /**
     * Returns null for empty text, for text equal to a decoded sentinel, or for text that does not
     * parse as a JSON object. Otherwise it returns a map, possibly empty, keyed by that object's
     * own keys.
     */
    public final Map<String, ConfigItem> parseItemMap(String raw) {
        if (!TextUtils.isEmpty(raw) && !TextUtils.equals(raw, xorDecode(new byte[]{-44, 27}, new byte[]{-113, 70}))) {
            JSONObject jsObject = null;
            try {
                jsObject = new JSONObject(raw);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both catch blocks leave jsObject null, so any parse failure ends here as null rather
            // than propagating.
            if (jsObject == null) {
                return null;
            }

            Map<String, ConfigItem> map = new HashMap<String, ConfigItem>();
            Iterator<String> iterator = jsObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Empty keys and values that are not JSON objects, such as a number or an array,
                // are skipped one by one instead of failing the whole map.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                JSONObject itemObject = jsObject.optJSONObject(key);
                if (itemObject == null) {
                    continue;
                }

                ConfigItem item = new ConfigItem();
                // Missing fields fall back to the org.json defaults, "" for optString and 0 for
                // optInt, so every string field set here is non-null.
                item.title = itemObject.optString(ChatUtils.TBL_CATEGORY.decode(new byte[]{-48, -12}, new byte[]{}));
                item.startTime = itemObject.optInt(ChatUtils.TBL_CATEGORY.decode(new byte[]{}, new byte[]{}));
                item.endTime = itemObject.optInt(ChatUtils.TBL_CATEGORY.decode(new byte[]{}, new byte[]{}));
                item.priority = itemObject.optInt(ChatUtils.TBL_CATEGORY.decode(new byte[]{}, new byte[]{}));
                item.url = itemObject.optString(ChatUtils.TBL_CATEGORY.decode(new byte[]{}, new byte[]{}));
                item.cover = itemObject.optString(ChatUtils.TBL_CATEGORY.decode(new byte[]{}, new byte[]{}));

                JSONArray tagArray = itemObject.optJSONArray(ChatUtils.TBL_CATEGORY.decode(new byte[]{}, new byte[]{}));
                // Tags are read only when the array has at least two entries. ["a","b","c"] gives
                // tag "a" and subTag "b" and ignores the third entry, while ["a"] leaves both
                // null.
                if (tagArray != null && tagArray.length() >= 2) {
                    for (int i = 0; i < tagArray.length(); i++) {
                        if (i == 0) {
                            item.tag = tagArray.optString(i);
                        } else if (i == 1) {
                            item.subTag = tagArray.optString(i);
                        }
                    }
                }

                item.rank = itemObject.optInt(xorDecode(new byte[]{}, new byte[]{120, -38}));
                item.remark = itemObject.optString(xorDecode(new byte[]{}, new byte[]{93, 49}));
                map.put(key, item);
            }

            return map;
        }

        return null;
    }

    @Override
    public String getUrl() {
        // The endpoint is the app-wide base URL with a decoded path appended.
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{55, -128});
    }

    @Override
    public Map<String, String> getHeaders() {
        // No header map of its own is supplied.
        return null;
    }

    @Override
    public String getSecret() {
        // The payload goes into a one-entry map under a decoded key, and ParamEncoder's encoding
        // of that map is returned.
        Map<String, String> params = new HashMap<>();
        params.put(xorDecode(new byte[]{}, new byte[]{-101, -17}), this.payload);
        return ParamEncoder.encode(params);
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // k wraps independently of i: 5 data bytes and a 2-byte key are XORed with key[0], key[1],
        // key[0], key[1], key[0]. Because data is changed in place, each call needs its own array.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * parseStatus adds at most one map per reply to groups.
     */
    public static class ConfigResult {
        public List<Map<String, ConfigItem>> groups = new ArrayList<>();
    }

    /**
     * When a field is absent from the reply, its int fields are 0 and its string fields are "".
     * tag and subTag stay null unless at least two tags were given.
     */
    public static class ConfigItem {
        public String url;
        public String cover;
        public String title;
        public String tag;
        public String subTag;
        public String remark;
        public int startTime;
        public int endTime;
        public int priority;
        public int rank;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // Labels and values are appended in one chain. The builder, the trailing remark, the
            // quote and the closing brace are then handed to TextBuilder.appendAndClose, which
            // yields the returned string.
            return TextBuilder.appendAndClose(builder.append(ChatUtils.TBL_CATEGORY.decode(new byte[]{}, new byte[]{})).append(title).append('\'')
                    .append(ChatUtils.TBL_CATEGORY.decode(new byte[]{}, new byte[]{})).append(startTime)
                    .append(ChatUtils.TBL_CATEGORY.decode(new byte[]{}, new byte[]{})).append(endTime)
                    .append(ChatUtils.TBL_CATEGORY.decode(new byte[]{}, new byte[]{})).append(priority)
                    .append(ChatUtils.TBL_CATEGORY.decode(new byte[]{}, new byte[]{})).append(url).append('\'')
                    .append(ChatUtils.TBL_CATEGORY.decode(new byte[]{}, new byte[]{})).append(cover).append('\'')
                    .append(ChatUtils.TBL_CATEGORY.decode(new byte[]{}, new byte[]{})).append(tag).append('\'')
                    .append(ChatUtils.TBL_CATEGORY.decode(new byte[]{}, new byte[]{})).append(subTag).append('\'')
                    .append(ChatUtils.TBL_CATEGORY.decode(new byte[]{}, new byte[]{})).append((Object) null)
                    .append(ChatUtils.TBL_CATEGORY.decode(new byte[]{}, new byte[]{})).append(rank)
                    .append(ChatUtils.TBL_CATEGORY.decode(new byte[]{}, new byte[]{})), remark, '\'', '}');
        }
    }
}
