package com.beldetia.apollo.watcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the application's activities once started: counts the started ones, so that it knows
 * whether the app is in the foreground, tells AppStateWatcher when that changes, and keeps which
 * activity was resumed last.
 */
public class ApplicationWatcher implements Watcher, Application.ActivityLifecycleCallbacks {

    public final Application app;
    public int startedCount;
    public String resumedActivity;
    private boolean started;

    public ApplicationWatcher(Application app) {
        this.app = app;
    }

    @Override
    public void start() {
        if (!started) {
            started = true;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        AppStateWatcher.Holder.INSTANCE.setForeground(true);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity.getClass().getName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            AppStateWatcher.Holder.INSTANCE.setForeground(false);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
