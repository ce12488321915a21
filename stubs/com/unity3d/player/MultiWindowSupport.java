/*
 * Stand-in for the Unity engine's multi-window helper: whether the activity is in multi-window
 * mode, and whether it went into it since the state was last saved.
 */
package com.unity3d.player;

import android.app.Activity;

public final class MultiWindowSupport {

    private static boolean savedMultiWindowMode;

    private MultiWindowSupport() {
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        return activity.isInMultiWindowMode();
    }

    public static boolean isMultiWindowModeChangedToTrue(Activity activity) {
        return !savedMultiWindowMode && isInMultiWindowMode(activity);
    }

    public static void saveMultiWindowMode(Activity activity) {
        savedMultiWindowMode = isInMultiWindowMode(activity);
    }
}
