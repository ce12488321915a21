/*
 * Records an activity's lifecycle phase by handing it to a background handler thread.
 * trackActivity takes the activity's simple class name, the phase string and the timestamp, wraps
 * them in a task object and posts it with HandlerThreads.postSecondary, so the caller's thread
 * does no further work. The two public maps are created once at class load and shared
 * process-wide.
 */
package app.util;

import android.app.Activity;
import android.os.Handler;

import app.util3.HandlerThreads;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class ActivityTracker {
    /**
     * Keyed by int with long values; this class only creates the map and never reads or writes it.
     */
    public static final HashMap<Integer, Long> activityStartTimes;
    public static final HashMap<Integer, Long> activityDurations;

    static {
        byte[] data = {};
        byte[] key = {75, 57};
        int i = 0;
        int j = 0;
        while (i < 18) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        new String(data, StandardCharsets.UTF_8);
        activityStartTimes = new HashMap<>();
        activityDurations = new HashMap<>();
    }

    public static void trackActivity(Activity activity, String phase, long timestamp) {
        byte[] data = {};
        byte[] key = {85, -15};
        int i = 0;
        int j = 0;
        while (i < 20) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        new String(data, StandardCharsets.UTF_8);

        // getSimpleName drops the package, so two activity classes with the same simple name in
        // different packages report the same name.
        String activityName = activity.getClass().getSimpleName();
        androidx.media3.exoplayer.video.d_2 task = new androidx.media3.exoplayer.video.d_2(activityName, phase, timestamp, 4);
        Handler handler = HandlerHolder.handler;
        HandlerThreads.postSecondary(task);
    }
}
