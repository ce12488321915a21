package settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.core3.AppManager;

/** The live room's settings that stay across starts, in a preferences file of their own. */
public class SettingsManager {
    // followed by the user's token: whether the exit guide may still show for that user
    public static final String keyPrefix = "exit_guide_";
    public static final String keyFloatDialogShown = "float_dialog_shown";

    private static SettingsManager instance;

    public final SharedPreferences prefs;

    private SettingsManager(Context context) {
        prefs = context.getSharedPreferences("live_settings", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager(AppManager.getAppContext());
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean isFloatDialogShown() {
        return prefs.getBoolean(keyFloatDialogShown, false);
    }

    public void setFloatDialogShown() {
        prefs.edit().putBoolean(keyFloatDialogShown, true).apply();
    }
}
