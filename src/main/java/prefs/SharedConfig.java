package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.core3.AppManager;

/**
 * Strings the app keeps across starts, in its default shared preferences.
 */
public final class SharedConfig {

    private static SharedConfig instance;

    private final SharedPreferences preferences;

    private SharedConfig(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized SharedConfig getInstance() {
        if (instance == null) {
            instance = new SharedConfig(AppManager.getAppContext());
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
