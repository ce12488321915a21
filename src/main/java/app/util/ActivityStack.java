/*
 * Keeps one shared, lazily created registry of activities: an ordered list whose last element
 * counts as the top, plus a concurrent map from each activity to an integer. Every method that
 * reads the list locks on the list object itself. Code that adds or removes entries must lock the
 * same object for these reads to stay consistent. The map is read without that lock. Nothing in
 * this class fills either collection, so callers must populate them.
 */
package app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityStack {
    public static ActivityStack instance;
    public ArrayList<Activity> activities = new ArrayList<>();
    public Map<Activity, Integer> activityCounts = new ConcurrentHashMap<>();
    public Activity currentActivity;

    /**
     * The second null test inside the class lock stops two threads that both saw null from each
     * building an instance.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * The size is read under the list lock, matching the other list readers.
     */
    public int getActivityCount() {
        synchronized (activities) {
            return activities.size();
        }
    }

    /**
     * Takes the last list entry as the top and returns its fully qualified class name. An empty
     * list gives an empty string, so callers never get null.
     */
    public String getTopActivityName() {
        synchronized (activities) {
            if (activities.size() == 0) {
                return "";
            } else {
                return activities.get(activities.size() - 1).getClass().getName();
            }
        }
    }

    /**
     * Compares canonical names, which differ from getName for nested classes. The scan continues
     * after a match, so the result is true if any entry matches. canonicalName must be non-null,
     * because equals is called on it.
     */
    public boolean hasActivityNamed(String canonicalName) {
        synchronized (activities) {
            boolean found = false;
            for (Activity activity : activities) {
                String name = activity.getClass().getCanonicalName();
                if (canonicalName.equals(name)) {
                    found = true;
                }
            }
            return found;
        }
    }

    /**
     * Counts map entries whose stored Integer equals value; for example, {A=2, B=1, C=2} with
     * value 2 gives 2. Null values are skipped. If iteration throws, the exception is printed and
     * the count so far is returned.
     */
    public int countWithValue(int value) {
        int count = 0;
        Set<Activity> keys = activityCounts.keySet();

        if (keys != null) {
            try {
                if (keys.size() > 0) {
                    for (Activity key : keys) {
                        Integer v = activityCounts.get(key);
                        if (null != v && v.intValue() == value) {
                            count++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Returns a new list of every entry whose simple class name matches, in list order, or an
     * empty list if none match.
     */
    public ArrayList<Activity> findActivitiesBySimpleName(String simpleName) {
        ArrayList<Activity> result = new ArrayList<>();
        synchronized (activities) {
            for (Activity activity : activities) {
                String name = activity.getClass().getSimpleName();
                if (simpleName.equals(name)) {
                    result.add(activity);
                }
            }
            return result;
        }
    }

    public int getTrackedCount() {
        return activityCounts.size();
    }

    /**
     * Uses the same top-of-list rule as getTopActivityName but returns the activity itself, or
     * null when the list is empty.
     */
    public Activity getTopActivity() {
        synchronized (activities) {
            if (activities.size() == 0) {
                return null;
            } else {
                return activities.get(activities.size() - 1);
            }
        }
    }
}
