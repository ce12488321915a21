package com.beldetia.apollo.watcher;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * An activity and the lifecycle state it was last seen in; the activity is held weakly.
 */
public class ActivityInfo {
    private final WeakReference<Activity> activity;
    private final ActivityState state;

    public ActivityInfo(Activity activity, ActivityState state) {
        this.activity = new WeakReference<>(activity);
        this.state = state;
    }

    public Activity getActivity() {
        return activity.get();
    }

    public ActivityState getState() {
        return state;
    }

    /** True once the activity is gone, finishing or destroyed. */
    public boolean isFinishing() {
        Activity target = activity.get();
        return target == null || target.isFinishing() || state == ActivityState.DESTROYED;
    }
}
