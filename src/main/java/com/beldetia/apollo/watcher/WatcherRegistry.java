package com.beldetia.apollo.watcher;

import android.app.Activity;

/**
 * Hands out the context of the activity in front, as the activity watcher knows it.
 */
public final class WatcherRegistry {

    private WatcherRegistry() {
    }

    /**
     * The context of the current activity; null when no activity is in front.
     */
    public static WatcherContext getInstance() {
        ActivityInfo info = ActivityWatcher.getCurrent();
        Activity activity = info == null ? null : info.getActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return new WatcherContext(activity);
    }
}
