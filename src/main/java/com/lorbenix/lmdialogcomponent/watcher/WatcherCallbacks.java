package com.lorbenix.lmdialogcomponent.watcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import activity.ActivityHelper;

/**
 * Registered on the application by DialogWatcherInstaller. Keeps WatcherRegistry's record of each
 * activity, passes every lifecycle event on to the registered ActivityWatchers with the activity's
 * key, and counts started activities for LifecycleWatcher.
 */
public class WatcherCallbacks implements Application.ActivityLifecycleCallbacks {

    private final WatcherRegistry registry = WatcherRegistry.SingletonHolder.instance;

    private WatchedActivity record(Activity activity) {
        int key = ActivityHelper.getActivityKey(activity);
        WatchedActivity watched = registry.activities.get(key);
        if (watched == null || watched.getActivity() != activity) {
            watched = new WatchedActivity(activity, key);
            registry.activities.put(key, watched);
        }
        return watched;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        WatchedActivity watched = record(activity);
        registry.current = watched;
        // A saved state comes back only for a recreated activity; a fresh one has none to keep.
        boolean discard = savedInstanceState == null;
        for (ActivityWatcher watcher : registry.watchers) {
            watcher.onCreated(activity, watched.key, savedInstanceState, discard);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        WatchedActivity watched = record(activity);
        registry.current = watched;
        LifecycleWatcher.onActivityStarted();
        for (ActivityWatcher watcher : registry.watchers) {
            watcher.onStarted(activity, watched.key);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        WatchedActivity watched = record(activity);
        watched.paused = false;
        registry.current = watched;
        for (ActivityWatcher watcher : registry.watchers) {
            watcher.onResumed(activity, watched.key);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        WatchedActivity watched = record(activity);
        watched.paused = true;
        for (ActivityWatcher watcher : registry.watchers) {
            watcher.onPaused(activity, watched.key);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        WatchedActivity watched = record(activity);
        LifecycleWatcher.onActivityStopped();
        for (ActivityWatcher watcher : registry.watchers) {
            watcher.onStopped(activity, watched.key);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        WatchedActivity watched = record(activity);
        for (ActivityWatcher watcher : registry.watchers) {
            watcher.onSaveInstanceState(activity, watched.key, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        int key = ActivityHelper.getActivityKey(activity);
        WatchedActivity watched = registry.activities.remove(key);
        if (watched != null) {
            watched.destroyed = true;
            watched.paused = true;
        }
        if (registry.current == watched) {
            registry.current = null;
        }
        // A finishing activity is gone for good; otherwise it is being recreated.
        boolean discard = activity.isFinishing();
        for (ActivityWatcher watcher : registry.watchers) {
            watcher.onDestroyed(activity, key, discard);
        }
    }
}
