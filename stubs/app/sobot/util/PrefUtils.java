// Stands in for the Sobot customer-service SDK's preference helper, which no registry serves: it
// keeps the SDK's settings in the "sobot_config" preferences of the app.
package app.sobot.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    public static final String PREFS = "sobot_config";

    /** The context the preferences are read through; cleared when the SDK is set up again. */
    public static Context cachedContext;

    private static SharedPreferences prefs(Context context) {
        if (cachedContext == null) {
            Context app = context.getApplicationContext();
            cachedContext = app != null ? app : context;
        }
        return cachedContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }
}
