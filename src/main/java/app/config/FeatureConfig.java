package app.config;

import android.content.Context;

import app.core3.AppManager;
import app.support2.Preferences;

// The switch of the home page's recommendation cards (type 1089), kept in the app's preferences.
public class FeatureConfig {
    public static final String KEY_ENABLED = "feature_config_enabled";

    public static final FeatureConfig instance = new FeatureConfig();

    public static FeatureConfig getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        Context context = AppManager.application;
        return context != null && Preferences.getInstance(context).getBoolean(KEY_ENABLED, false);
    }
}
