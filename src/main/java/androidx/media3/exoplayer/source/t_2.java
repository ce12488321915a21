/*
 * Outlined helper shared by the app's code: stores a flag under a per-user preference key.
 */
package androidx.media3.exoplayer.source;

import app.support2.Preferences;
import prefs.PreferenceManager;

public final class t_2 {

    private t_2() {
    }

    /** Stores the flag under the key the builder starts, ended by the suffix. */
    public static void a(StringBuilder key, String suffix, Preferences prefs, boolean value) {
        key.append(suffix);
        prefs.putBoolean(key.toString(), value);
    }

    /** Stores the flag under the key the builder starts, ended by the suffix. */
    public static void a(StringBuilder key, String suffix, PreferenceManager prefs, boolean value) {
        key.append(suffix);
        prefs.putBoolean(key.toString(), value);
    }
}
