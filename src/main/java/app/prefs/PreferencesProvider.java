/*
 * Single-method interface that returns the SharedPreferences store callers use.
 */
package app.prefs;

import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies a SharedPreferences instance.
 */
public interface PreferencesProvider {

    @NotNull
    SharedPreferences sharedPreferences();
}
