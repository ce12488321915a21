package com.beldetia.apollo.watcher;

import android.app.Activity;

/**
 * Keeps the activity that was last created, started or resumed, and the state it is in. Each
 * lifecycle event is reported through update.
 */
public final class ActivityWatcher {
    private static volatile ActivityInfo current;

    private ActivityWatcher() {
    }

    /** The foremost activity, or null when none is alive. */
    public static ActivityInfo getCurrent() {
        return current;
    }

    public static synchronized void update(Activity activity, ActivityState state) {
        ActivityInfo last = current;
        boolean isLast = last != null && last.getActivity() == activity;
        switch (state) {
            case CREATED:
            case STARTED:
            case RESUMED:
                current = new ActivityInfo(activity, state);
                break;
            case DESTROYED:
                if (isLast) {
                    current = null;
                }
                break;
            default:
                if (isLast) {
                    current = new ActivityInfo(activity, state);
                }
                break;
        }
    }
}
