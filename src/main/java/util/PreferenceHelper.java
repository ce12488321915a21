package util;

import android.content.Context;

import app.support2.Preferences;

/** Small helpers over the app's preference stores. */
public final class PreferenceHelper {

    /** The store the customer service code keeps its values in (AppInfoHolder's file). */
    private static final String SOBOT_PREFS = "sobot_objects";

    private PreferenceHelper() {
    }

    /** Drops the customer service value stored under the key. */
    public static void remove(Context context, String key) {
        context.getSharedPreferences(SOBOT_PREFS, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    /** A new key builder for the given store. */
    public static StringBuilder newBuilderFor(Preferences preferences) {
        return new StringBuilder();
    }

    /** Stores the flag under the key followed by the token. */
    public static void appendAndSendFlag(StringBuilder builder, String key, String token, Preferences preferences, boolean value) {
        builder.append(key).append(token);
        preferences.putBoolean(builder.toString(), value);
    }
}
