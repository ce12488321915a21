package spstore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small stored values, in its own shared preferences file.
 */
public class SpStore {
    public static final String KEY_RES_URL = "res_url";

    private static SpStore instance;

    public final SharedPreferences preferences;

    private SpStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("sp_store", Context.MODE_PRIVATE);
    }

    public static synchronized SpStore get(Context context) {
        if (instance == null) {
            instance = new SpStore(context);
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
