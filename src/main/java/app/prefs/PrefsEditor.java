package app.prefs;

import app.support2.Preferences;

/** Stores values under keys that a key builder starts. */
public final class PrefsEditor {

    private PrefsEditor() {
    }

    /** Ends the key with the name and stores the value under it. */
    public static void putString(StringBuilder key, String name, Preferences preferences, String value) {
        key.append(name);
        preferences.putString(key.toString(), value);
    }
}
