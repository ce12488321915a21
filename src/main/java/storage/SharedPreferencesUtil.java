package storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.core3.AppManager;

/** The app's own preferences file for values that outlive a session. */
public class SharedPreferencesUtil {
    // when the user last cleared the chat sessions
    public static final String KEY_CLEAR_TIME = "clear_time";

    private static SharedPreferencesUtil instance;

    public final SharedPreferences prefs;

    private SharedPreferencesUtil(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil(AppManager.getAppContext());
        }
        return instance;
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
