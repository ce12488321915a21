package envcheck;

import android.app.ActivityManager;
import android.content.Context;

/** Whether the device is in a state to run the heavy overlay effects now: it must not be short of memory. */
public class EnvironmentChecks {

    public static boolean isReady(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);
        return !memoryInfo.lowMemory;
    }
}
