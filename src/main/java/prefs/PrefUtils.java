package prefs;

import app.support2.Preferences;

/** Reads the flags that a key builder and a name point at. */
public final class PrefUtils {

    private PrefUtils() {
    }

    /** Ends the key with the name and reads the flag stored under it. */
    public static boolean appendAndCheck(StringBuilder key, String name, Preferences preferences, boolean defValue) {
        key.append(name);
        return preferences.getBoolean(key.toString(), defValue);
    }
}
