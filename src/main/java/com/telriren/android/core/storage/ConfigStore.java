/*
 * Every accessor goes through prefs. It remembers the application context of the latest non-null
 * call in a static field and opens a private SharedPreferences file with it. All calls but
 * getStringFrom use the fixed file name. getValue, putValue and removeValue forward to getString,
 * setString and removeKey.
 */
package com.telriren.android.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** The checks' key-value store: the app's private preferences, in a file of their own or a named one. */
public class ConfigStore {
    private static final String FILE_NAME = "device_checks";

    private static Context appContext;

    private static SharedPreferences prefs(Context context, String fileName) {
        if (context != null) {
            // Falls back to the given context when getApplicationContext returns null, so after
            // any non-null call the cached context is never null.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (appContext == null) {
            // With no context yet, readers get their default and writers do nothing.
            return null;
        }
        return appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getStringFrom(context, FILE_NAME, key, defaultValue);
    }

    public static String getStringFrom(Context context, String fileName, String key, String defaultValue) {
        SharedPreferences prefs = prefs(context, fileName);
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences prefs = prefs(context, FILE_NAME);
        if (prefs != null) {
            // apply writes to disk in the background; a read made right after still sees the new
            // value from memory.
            prefs.edit().putString(key, value).apply();
        }
    }

    public static String getValue(Context context, String key, String defaultValue) {
        return getString(context, key, defaultValue);
    }

    public static void putValue(Context context, String key, String value) {
        setString(context, key, value);
    }

    public static void removeKey(Context context, String key) {
        SharedPreferences prefs = prefs(context, FILE_NAME);
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }

    /** Removes the key through the context of an earlier call; before any, there is nothing to remove. */
    public static void removeValue(String key) {
        removeKey(null, key);
    }
}
