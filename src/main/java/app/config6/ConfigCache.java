/*
 * Holds a process-wide map of cached config items parsed from a JSON string in Preferences.
 * loadEntries fills the map once from the stored string, and isActive then answers per-key lookups
 * against it. isActive does not load anything itself, so it returns false for every key until
 * loadEntries has filled the map.
 */
package app.config6;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;


import org.json.JSONObject;

import app.util.AppUtils;

import app.core3.AppManager;

import app.support2.Preferences;

public class ConfigCache {
    /**
     * Keyed by the top-level JSON member names; only loadEntries writes to it, and this class
     * never clears it.
     */
    @NonNull
    public static final Map<String, CachedItem> entries = new HashMap<>();

    public static boolean isActive(String key) {
        CachedItem item = entries.get(key);
        // True only when the key has an entry whose type field equals 22; a missing key gives
        // false.
        return item != null && item.type == 22;
    }

    /**
     * Synchronized so concurrent callers cannot both parse the string and fill the map.
     */
    public static synchronized void loadEntries() {
        // Any existing entry counts as loaded. An empty store leaves the map empty, so later calls
        // read Preferences again.
        if (!entries.isEmpty()) {
            return;
        }
        try {
            String levelConfig = Preferences.getInstance(AppManager.application).getString(Preferences.KEY_CONFIG_CACHE, "");
            if (TextUtils.isEmpty(levelConfig)) {
                return;
            }
            // The stored value is one JSON object whose members are themselves objects, one per
            // cache key.
            JSONObject object = new JSONObject(levelConfig);
            Iterator<String> levelKeys = object.keys();
            while (levelKeys.hasNext()) {
                String curKey = levelKeys.next();
                JSONObject curObj = object.optJSONObject(curKey);
                // Members whose value is not a JSON object are skipped.
                if (curObj != null) {
                    // Three string fields and one int field are read by decoded names; optString
                    // and optInt return an empty string or 0 for absent fields instead of
                    // throwing.
                    CachedItem item =
                            new CachedItem(
                                    curObj.optString(
                                            AppUtils.xorDecoder.decode(
                                                    new byte[] {}, new byte[] {-56, 76})),
                                    curObj.optString(
                                            AppUtils.xorDecoder.decode(
                                                    new byte[] {}, new byte[] {})),
                                    curObj.optString(
                                            AppUtils.xorDecoder.decode(
                                                    new byte[] {}, new byte[] {})),
                                    curObj.optInt(
                                            AppUtils.xorDecoder.decode(
                                                    new byte[] {}, new byte[] {})));
                    // Entries are added as they are parsed. If an exception stops the loop, the
                    // earlier entries stay, and the non-empty check at the top then prevents a
                    // reload.
                    entries.put(curKey, item);
                }
            }
        } catch (Exception e) {
            // Malformed JSON or any other failure is only printed, and the method returns
            // normally.
            e.printStackTrace();
        }
    }
}
