package app.util;

import android.content.Context;

import app.core3.AppManager;
import app.support2.Preferences;

// Switches of the live room menu's optional entries, kept in the app's preferences (on unless turned off).
public class FeatureSwitches {
    public static final String TAG = FeatureSwitches.class.getSimpleName();

    public static final String KEY_MORE_TOOL = "feature_more_tool";
    public static final String KEY_GUIDE = "feature_guide";
    public static final String KEY_SHARE_LINK = "feature_share_link";

    public static boolean isMoreToolEnabled() {
        return isEnabled(KEY_MORE_TOOL);
    }

    public static boolean isGuideEnabled() {
        return isEnabled(KEY_GUIDE);
    }

    public static boolean isShareLinkEnabled() {
        return isEnabled(KEY_SHARE_LINK);
    }

    public static boolean isEnabled(String key) {
        Context context = AppManager.application;
        if (context == null) {
            return true;
        }
        return Preferences.getInstance(context).getBoolean(key, true);
    }
}
