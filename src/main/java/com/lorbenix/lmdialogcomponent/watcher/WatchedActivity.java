package com.lorbenix.lmdialogcomponent.watcher;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * An activity seen by WatcherCallbacks, held weakly, with the state of its last lifecycle event.
 */
public class WatchedActivity {

    public final int key;
    private final WeakReference<Activity> activity;
    volatile boolean paused = true;
    volatile boolean destroyed;

    public WatchedActivity(Activity activity, int key) {
        this.activity = new WeakReference<>(activity);
        this.key = key;
    }

    public Activity getActivity() {
        return activity.get();
    }

    /** True while the activity is not in the resumed state. */
    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** True once the activity is gone, finishing or destroyed. */
    public boolean isFinished() {
        Activity target = activity.get();
        return destroyed || target == null || target.isFinishing();
    }
}
