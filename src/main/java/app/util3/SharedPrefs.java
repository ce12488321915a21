/*
 * Caches one wrapper per store name around a KvStore opened with the application context, so
 * repeated getInstance calls for the same name share one object. Null, empty or all-whitespace
 * names are replaced by a decoded default name. Reads go through the store's mmkv field directly,
 * while writes go through edit() and apply().
 */
package app.util3;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;

import java.nio.charset.StandardCharsets;

import kvstore.KvStore;
import app.util.AppUtils;

@SuppressLint("ApplySharedPref")
public final class SharedPrefs {
    /**
     * Keyed by the resolved name; nothing here removes entries, so each wrapper lives for the life
     * of the process.
     */
    public static final SimpleArrayMap<String, SharedPrefs> instances =  new SimpleArrayMap<>();

    public KvStore prefs;

    public SharedPrefs(String name) {
        prefs = KvStore.openNamed(AppUtils.getAppContext(), name);
    }

    public static SharedPrefs getInstance(String sharedPrefsName) {
        // Stays true for null and for names made only of whitespace, so "  " resolves to the same
        // default store as null.
        boolean blank = true;
        if (sharedPrefsName != null) {
            for (int i = 0; i < sharedPrefsName.length(); i++) {
                if (!Character.isWhitespace(sharedPrefsName.charAt(i))) {
                    blank = false;
                    break;
                }
            }
        }
        if (blank) {
            byte[] defaultName = {};
            byte[] defaultNameKey = {-86, -99};
            for (int i = 0, k = 0; i < 7; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                defaultName[i] ^= defaultNameKey[k];
            }
            sharedPrefsName = new String(defaultName, StandardCharsets.UTF_8);
        }

        SharedPrefs centralizedPrefs = instances.get(sharedPrefsName);
        if (centralizedPrefs == null) {
            centralizedPrefs = new SharedPrefs(sharedPrefsName);
            instances.put(sharedPrefsName, centralizedPrefs);
        }
        return centralizedPrefs;
    }

    public long getLong(@NonNull String name, long defValue) {
        return prefs.mmkv.getLong(name, defValue);
    }
    public void putLong2(@NonNull String name, long val) {
        prefs.edit().putLong(name, val).apply();
    }
}
