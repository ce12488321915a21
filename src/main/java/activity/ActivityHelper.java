package activity;

import android.app.Activity;

/**
 * Keys per-activity state by the activity instance, as the lifecycle trackers do.
 */
public class ActivityHelper {

    public static int getActivityKey(Activity activity) {
        return activity.hashCode();
    }
}
