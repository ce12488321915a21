/*
 * Application subclass that keeps a static instance and a list of activities. finishAllActivities
 * finishes every activity in the list, and getTopActivity returns the last element, or null when
 * the list is empty.
 */
package app.base2;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends Application {

    public static BaseApplication instance;
    /**
     * The last element is what getTopActivity treats as the top activity; nothing in this class
     * adds to the list.
     */
    public List<Activity> activities = new LinkedList<>();

    public static BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    public void finishAllActivities() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    public Activity getTopActivity() {
        if (activities != null && activities.size() > 0) {
            Activity actity = activities.get(activities.size() - 1);
            return actity;
        } else {
            return null;
        }
    }
}
