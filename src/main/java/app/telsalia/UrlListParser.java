/*
 * Walks a two-level JSON structure: an array of category objects, each holding an array of entry
 * objects. Every non-empty string field found in an entry is appended to the caller's list, which
 * is also returned.
 */
package app.telsalia;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//解析url
public class UrlListParser{

    /**
     * Mutates and returns the list passed in. A null object, a missing array or a non-object
     * category is skipped. Two categories with entry values a, empty, b and then c add a, b, c in
     * that order.
     */
    public static ArrayList collectUrls(ArrayList list, JSONObject object) {
        if (object != null) {
            JSONArray categoryArray = object.optJSONArray(xorDecode(new byte[]{}, new byte[]{-4, 54}, 14));
            if (categoryArray != null) {
                for (int i = 0; i < categoryArray.length(); i++) {
                    JSONObject categoryObject = categoryArray.optJSONObject(i);
                    if (categoryObject != null) {
                        JSONArray urlArray = categoryObject.optJSONArray(xorDecode(new byte[]{}, new byte[]{-100, -63}, 4));
                        if (urlArray != null) {
                            for (int j = 0; j < urlArray.length(); j++) {
                                JSONObject jsonObject = urlArray.optJSONObject(j);
                                // The default "" makes a missing key yield empty text, which the
                                // check below drops.
                                String urls = jsonObject.optString(xorDecode(new byte[]{}, new byte[]{35, 43}, 8), "");
                                if (!TextUtils.isEmpty(urls)) {
                                    list.add(urls);
                                }
                            }
                        }
                    }
                }
            }
        }

        return list;
    }

    // XORs the first length bytes of data in place with the repeating mask and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] mask, int length) {
        // The loop is bounded by the length argument, not data.length, so the caller decides how
        // many bytes are XORed. The whole array is still converted to a string.
        for (int i = 0, k = 0; i < length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
