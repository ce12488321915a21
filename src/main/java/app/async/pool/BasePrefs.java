package app.async.pool;

import android.content.Context;
import android.content.SharedPreferences;

import app.core3.AppManager;

/** Flags kept in the app's own preferences file, shared by the prefs classes built on it. */
public class BasePrefs {
    public static final String FILE_NAME = "app_prefs";

    public static SharedPreferences preferences() {
        return AppManager.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }
}
