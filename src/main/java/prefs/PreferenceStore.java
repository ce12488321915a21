package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.core3.AppManager;

/**
 * Flags and values kept in the app's default shared preferences, the store that AppPreferences
 * reads.
 */
public final class PreferenceStore {

    private static PreferenceStore instance;

    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore(AppManager.getAppContext());
        }
        return instance;
    }

    public static void putBoolean(String key, boolean value) {
        getInstance().preferences.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
