package tags;

import android.text.TextUtils;

import org.json.JSONObject;

// A room's tags come as one json object with a text per key (such as a language); resolve picks the key's text
public class TagResolver {

    public static String resolve(String source, String key) {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return new JSONObject(source).optString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
