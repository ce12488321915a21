package app.util;

import app.async.AsyncExecutors;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The process's view of its own activities, registered with the application: which activities
 * live (activityTracker), which one the user sees (pageTracker) and how often the app was
 * entered from no activity at all (launchCounter). getMode is 0 while the app runs as a single
 * page that was opened straight from outside, and 1 once more pages stand behind it.
 */
public class LaunchContext implements Application.ActivityLifecycleCallbacks {

    public static final LaunchContext instance = new LaunchContext();
    public static LaunchContext current = instance;

    public final ActivityList activityTracker = new ActivityList();
    public final PageTracker pageTracker = new PageTracker();
    public final LaunchCounter launchCounter = new LaunchCounter();

    /** The activities alive in this process, oldest first. */
    public static class ActivityList {
        public final ArrayList<Activity> activities = new ArrayList<>();

        /** Every live activity except those whose class name is the given one ("" keeps all). */
        public ArrayList<Activity> getActivities(String exceptClassName) {
            ArrayList<Activity> result = new ArrayList<>();
            for (Activity activity : activities) {
                if (exceptClassName == null || exceptClassName.isEmpty()
                        || !activity.getClass().getName().equals(exceptClassName)) {
                    result.add(activity);
                }
            }
            return result;
        }
    }

    /** The page the user sees, by its class name. */
    public static class PageTracker {
        public String page = "";

        public String currentPage() {
            return page;
        }
    }

    /** How many times the app was entered with no activity alive. */
    public static class LaunchCounter {
        public int count;

        public int getCount() {
            return count;
        }
    }

    public Context getContext() {
        ArrayList<Activity> activities = activityTracker.activities;
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public int getMode() {
        return activityTracker.activities.size() <= 1 ? 0 : 1;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        boolean entered = activityTracker.activities.isEmpty();
        if (entered) {
            launchCounter.count++;
        }
        activityTracker.activities.add(activity);
        // An entry into the app from no live activity records how the activity was opened.
        if (entered) {
            AsyncExecutors.execute2(new LaunchSourceReporter(this, getMode(), activity));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        pageTracker.page = activity.getClass().getName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityTracker.activities.remove(activity);
    }
}
