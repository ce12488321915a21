/*
 * Builds a RoomMeta from one JSON object. Name, url and a tags array go to the constructor, and
 * the other fields are set after it. Both string arrays are copied element by element with
 * optString, and a missing array leaves its field null. level, description and subtitle come from
 * a nested object and keep 0 and empty strings when that object is absent.
 */
package app.chatcall.model;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class RoomMeta {
    public String name;
    public String url;
    public String[] tags;
    public String[] imageUrls;
    public String subtitle;
    public String description;
    public int level = 0;
    public String link;


    public RoomMeta(String name, String url, String[] tags) {
        this.name = name;
        this.url = url;
        this.tags = tags;
    }

    public static RoomMeta parse(JSONObject obj) {
        // A null object gives null rather than an empty RoomMeta, so callers must check the
        // result.
        if (obj == null) {
            return null;
        }

        XorCodec codec = ChatUtils.codec;
        String name = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
        String url = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
        String[] tags = null;
        JSONArray array = obj.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
        if (array != null) {
            tags = new String[array.length()];
            for (int j = 0; j < array.length(); j++) {
                tags[j] = array.optString(j);
            }
        }

        // The key for the image array is built here by XORing bytes with a repeating two-byte key,
        // with k wrapping as in ItemManager, and reading them as UTF-8.
        byte[] bytes = {};
        byte[] key = {20, 68};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        String[] urls = null;
        JSONArray array2 = obj.optJSONArray(new String(bytes, StandardCharsets.UTF_8));
        // Without the array, imageUrls stays null rather than empty, matching how tags is handled.
        if (array2 != null) {
            urls = new String[array2.length()];
            for (int m = 0; m < array2.length(); m++) {
                urls[m] = array2.optString(m);
            }
        }

        JSONObject adjust = obj.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
        int level = 0;
        String description = "";
        String subtitle = "";
        // Without the nested object, level stays 0 and description and subtitle stay empty, not
        // null.
        if (adjust != null) {
            level = adjust.optInt(codec.decode(new byte[]{}, new byte[]{}));
            description = adjust.optString(codec.decode(new byte[]{}, new byte[]{}));
            subtitle = adjust.optString(codec.decode(new byte[]{}, new byte[]{}));
        }
        String link = obj.optString(codec.decode(new byte[]{}, new byte[]{}));

        RoomMeta bp = new RoomMeta(name, url, tags);
        bp.imageUrls = urls;
        bp.subtitle = subtitle;
        bp.description = description;
        bp.level = level;
        bp.link = link;
        return bp;
    }

}
