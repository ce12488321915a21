package prefs;

import android.content.Context;

import app.core3.AppManager;
import app.support2.Preferences;

/**
 * The app's preferences as the label pages and the renderer reach them: one instance over the
 * app's preference store.
 */
public final class PreferenceManager {

    private static PreferenceManager instance;

    public final Preferences store;

    private PreferenceManager(Context context) {
        store = Preferences.getInstance(context);
    }

    public static synchronized PreferenceManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceManager(context);
        }
        return instance;
    }

    public static PreferenceManager getInstance() {
        return getInstance(AppManager.getAppContext());
    }

    public boolean contains(String key) {
        return store.contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return store.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        store.putBoolean(key, value);
    }
}
