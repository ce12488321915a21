package app.prefs;

import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

/**
 * Describes how a single typed value of type [V] reads from and writes to a SharedPreferences store.
 */
public interface PreferenceAccessor<V> {

    V read(@NotNull SharedPreferences prefs, @NotNull String key);

    void write(@NotNull SharedPreferences.Editor editor, @NotNull String key, V value);
}
