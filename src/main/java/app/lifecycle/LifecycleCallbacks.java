/*
 * Hooks activity lifecycle events. Before each activity is created, the code logs it and hands a
 * launch configuration to the SDK initializer. It also records start and resume timestamps in
 * ActivityTracker, keyed by the activity's hashCode. Started and resumed events each post further
 * work through MainHandler, and the remaining callbacks do nothing.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.main.SplashActivity;

import java.nio.charset.StandardCharsets;

import app.startup.SdkInitializer;

import app.async.MainHandler;
import app.util.ActivityTracker;

import app.connection.FileLogger;

import app.config5.AppLaunchConfig;

public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {


    public final Application application;

    public LifecycleCallbacks(DeviceSession session, Application application) {
        this.application = application;
    }

    @Override
    public void onActivityPreCreated(
            @androidx.annotation.NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        byte[] encodedTag = {};
        byte[] tagKey = {-29, -59};
        int tagLength = encodedTag.length;
        int tagKeyLength = tagKey.length;
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < tagLength) {
            if (tagKeyIndex >= tagKeyLength) {
                tagKeyIndex = 0;
            }
            encodedTag[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        String tag = new String(encodedTag, StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        byte[] encodedPrefix = {};
        byte[] prefixKey = {19, 87};
        int prefixLength = encodedPrefix.length;
        int prefixKeyLength = prefixKey.length;
        int prefixIndex = 0;
        int prefixKeyIndex = 0;
        while (prefixIndex < prefixLength) {
            if (prefixKeyIndex >= prefixKeyLength) {
                prefixKeyIndex = 0;
            }
            encodedPrefix[prefixIndex] ^= prefixKey[prefixKeyIndex];
            prefixIndex++;
            prefixKeyIndex++;
        }
        // Logs the decoded tag and prefix, followed by the activity's simple class name, before
        // the activity's onCreate runs.
        FileLogger.logEvent(tag, builder.append(new String(encodedPrefix, StandardCharsets.UTF_8))
                .append(activity.getClass().getSimpleName()).toString());
        // A new AppLaunchConfig is built for each activity. enabled records whether
        // SplashActivity.hasLaunchExtra finds its extra on this activity, and token carries the
        // fully qualified class name rather than the simple name logged above.
        AppLaunchConfig config = new AppLaunchConfig(application, 2);
        config.enabled = SplashActivity.hasLaunchExtra(activity);
        config.token = activity.getClass().getName();
        SdkInitializer.instance.dispatch(config);
    }

    @Override
    public void onActivityPreStarted(@androidx.annotation.NonNull Activity activity) {
        // Start time in milliseconds keyed by hashCode; a later start of the same instance
        // overwrites the entry.
        ActivityTracker.activityStartTimes.put(activity.hashCode(), System.currentTimeMillis());
    }

    @Override
    public void onActivityStarted(@androidx.annotation.NonNull Activity activity) {
        MainHandler.post(new androidx.core.app.a_2(activity, 1));
    }

    @Override
    public void onActivityPreResumed(@androidx.annotation.NonNull Activity activity) {
        // Resume time in milliseconds, stored in activityDurations under the same hashCode key as
        // the start time, so both entries for one activity can be matched.
        ActivityTracker.activityDurations.put(activity.hashCode(), System.currentTimeMillis());
    }

    @Override
    public void onActivityResumed(@androidx.annotation.NonNull Activity activity) {
        MainHandler.post(new androidx.appcompat.widget.a_2(activity, 7));
    }

    /**
     * Creation work happens in onActivityPreCreated; this and the other empty callbacks exist only
     * to satisfy the interface.
     */
    @Override
    public void onActivityCreated(@androidx.annotation.NonNull Activity activity,
                                  @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityPaused(@androidx.annotation.NonNull Activity paramActivity) {
    }

    @Override
    public void onActivityStopped(@androidx.annotation.NonNull Activity paramActivity) {

    }

    @Override
    public void onActivitySaveInstanceState(@androidx.annotation.NonNull Activity paramActivity,
                                            @androidx.annotation.NonNull Bundle paramBundle) {

    }

    @Override
    public void onActivityDestroyed(@androidx.annotation.NonNull Activity paramActivity) {

    }
}
