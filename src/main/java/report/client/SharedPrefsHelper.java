package report.client;

import android.content.Context;
import android.content.SharedPreferences;

import app.core3.AppManager;

/** Reads the report client's saved values from the app's default preferences file. */
public class SharedPrefsHelper {
    public final SharedPreferences prefs;

    public SharedPrefsHelper() {
        Context context = AppManager.getAppContext();
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
