package liveconfig;

import android.content.Context;

import app.core3.AppManager;
import app.support2.Preferences;

// The live room's switches from the server's config, kept in the app's preferences: the gift display
// mode (1 plays gifts on the overlay) and whether the live feature is on.
public class LiveConfig {
    public static final String TAG = "LiveConfig";
    public static final String KEY_MODE = "live_config_mode";
    public static final String KEY_ENABLED = "live_config_enabled";

    public static final class Holder {
        public static final LiveConfig INSTANCE = new LiveConfig();
    }

    public int mode;

    public LiveConfig() {
        Context context = AppManager.application;
        this.mode = context == null ? 0 : Preferences.getInstance(context).getInt(KEY_MODE, 0);
    }

    public static LiveConfig getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isEnabled() {
        Context context = AppManager.application;
        return context != null && Preferences.getInstance(context).getBoolean(KEY_ENABLED, false);
    }
}
