package com.lorbenix.lmdialogcomponent.watcher;

import android.app.Activity;
import android.os.Bundle;

/**
 * Told of each activity's lifecycle events, with the id the dialog component keys it by.
 */
public interface ActivityWatcher {

    void onCreated(Activity activity, int activityId, Bundle state, boolean discard);

    void onStarted(Activity activity, int activityId);

    void onResumed(Activity activity, int activityId);

    void onPaused(Activity activity, int activityId);

    void onStopped(Activity activity, int activityId);

    void onSaveInstanceState(Activity activity, int activityId, Bundle state);

    void onDestroyed(Activity activity, int activityId, boolean discard);

    /**
     * The activity WatcherCallbacks keeps under this key, or null when none is alive.
     */
    static WatchedActivity find(int activityId) {
        return WatcherRegistry.SingletonHolder.instance.activities.get(activityId);
    }

    /**
     * The activity last created, started or resumed, or null once it is destroyed.
     */
    static WatchedActivity getCurrent() {
        return WatcherRegistry.SingletonHolder.instance.current;
    }
}
