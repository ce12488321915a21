package app.config;

import android.content.Context;

import app.core3.AppManager;
import app.support2.Preferences;

// The switch of the user level feature (level-ups taken into the account, level rows shown), kept in the app's preferences.
public final class LevelConfig {
    public static final String KEY_ENABLED = "level_config_enabled";

    private LevelConfig() {
    }

    public static boolean isEnabled() {
        Context context = AppManager.application;
        return context != null && Preferences.getInstance(context).getBoolean(KEY_ENABLED, true);
    }

    public static boolean isLevelVisible() {
        return isEnabled();
    }
}
