/*
 * Turns a JSON array of objects into a map of AppInfo records. Each field is read under a key
 * produced by the shared decoder in Logger2. parseMap reads the scalar fields first, then an
 * optional tags array, and files each record under the string from buildKey. A later record with
 * the same key replaces an earlier one. An exception mid-parse ends the loop, but the method still
 * returns what it has collected.
 */
package app.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.query.Logger2;
import app.crypto.Strings;

public class AppInfo {

    public String name;
    public String brand;
    public String model;
    public String channel;

    public String appId;
    public String token;
    public String locale;
    public String key;
    public long timestamp;

    public String deviceId;

    public String region;
    public int versionCode;
    public int width;
    public int height;
    public List<String> tags;

    /**
     * Returns null for a null or empty array; otherwise returns a HashMap, which may be partial.
     * Elements that are not JSON objects are skipped.
     */
    public static Map<String, AppInfo> parseMap(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }

        // Declared outside the try so that an exception after allocation still returns the entries
        // added so far.
        Map<String, AppInfo> map = null;
        try {
            map = new HashMap<>();
            for (int n = 0; n < array.length(); n++) {
                JSONObject o = array.optJSONObject(n);
                if (o != null) {
                    AppInfo info = new AppInfo();
                    Strings decoder = Logger2.decoder;
                    info.name = o.optString(decoder.decode(new byte[]{127, 79}, new byte[]{22, 43}));
                    info.brand = o.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    info.model = o.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    o.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                    o.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                    info.versionCode = o.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                    info.channel = o.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    info.appId = o.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    info.token = o.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    info.locale = o.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    info.key = o.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    info.width = o.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                    info.height = o.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                    info.region = o.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    info.timestamp = o.optLong(decoder.decode(new byte[]{}, new byte[]{}));
                    info.deviceId = o.optString(decoder.decode(new byte[]{}, new byte[]{}));

                    // Tags get their own try, so a failure here loses only the tags and not the
                    // whole record.
                    try {
                        JSONArray tags = o.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                        if (tags != null) {
                            int count = tags.length();
                            // tags stays null when the array is missing or empty, so it is never
                            // an empty list.
                            if (count > 0) {
                                info.tags = new ArrayList<>();
                                for (int i = 0; i < count; i++) {
                                    info.tags.add(tags.optString(i));
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                    // The key joins info.key, versionCode and width as text; for example, "a", 3
                    // and 720 give "a3720". A later element with the same result replaces the
                    // earlier one in the map.
                    map.put(buildKey(info.key, info.versionCode, info.width), info);
                }
            }
        } catch (Exception e) {
        }
        return map;
    }

    /**
     * Plain string concatenation: a null key becomes "null", and the two ints are appended with no
     * separator between them.
     */
    public static String buildKey(String key, int width, int height) {
        return key + width + height;
    }
}
