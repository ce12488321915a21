package prefs;

import app.config9.AccountManager2;
import app.support2.Preferences;

/** Reads and writes the flags of the app's preference stores. */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    /** Ends the key with the name and reads the flag stored under it. */
    public static boolean appendAndCheck(StringBuilder key, String name, Preferences preferences, boolean defValue) {
        key.append(name);
        return preferences.getBoolean(key.toString(), defValue);
    }

    /** Stores the flag in the account store, where AccountManager2 reads it. */
    public static void putBoolean(String key, boolean value) {
        AccountManager2.getInstance().store.mmkv.encode(key, value);
    }
}
