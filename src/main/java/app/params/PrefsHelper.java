package app.params;

import app.support2.Preferences;

/** Stores values under keys that a key builder starts. */
public final class PrefsHelper {

    private PrefsHelper() {
    }

    /** Ends the key with the suffix and stores the value under it. */
    public static void save(StringBuilder key, String suffix, Preferences preferences, String value) {
        key.append(suffix);
        preferences.putString(key.toString(), value);
    }
}
