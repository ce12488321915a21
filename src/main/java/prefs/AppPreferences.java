/*
 * Wraps the default SharedPreferences in a lazily created process-wide singleton that offers key
 * constants, reads and asynchronous writes.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.core3.AppManager;

/**
 * The app's flags and settings kept in its default shared preferences.
 */
public final class AppPreferences {

    public static final String KEY_TIP_HANDLED = "tip_handled";
    public static final String KEY_GUIDE_LEVEL_10 = "guide_level_10";
    public static final String KEY_GUIDE_LEVEL_100 = "guide_level_100";
    public static final String KEY_RANGE = "range";
    public static final String KEY_ENABLED = "enabled";

    private static AppPreferences instance;

    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        // Uses the application context so the singleton does not keep an Activity alive.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Synchronized so threads racing on first use cannot build two instances; the context matters
     * only on the first call.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public static AppPreferences getInstance() {
        return getInstance(AppManager.getAppContext());
    }

    public boolean isTipHandled() {
        return getBoolean(KEY_TIP_HANDLED, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a later
        // getBoolean already sees the value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
