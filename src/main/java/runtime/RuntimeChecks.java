package runtime;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import env.AppEnvironment;

/** What this device can run: whether it is a low-memory device, and whether it has OpenGL ES 3 for the overlay effects. */
public class RuntimeChecks {
    public static final String TAG = "RuntimeChecks";

    private static ActivityManager activityManager() {
        Context context = AppEnvironment.context;
        return context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static boolean isLowEnd() {
        ActivityManager manager = activityManager();
        return manager == null || manager.isLowRamDevice();
    }

    public static boolean isSupported() {
        ActivityManager manager = activityManager();
        if (manager == null) {
            return false;
        }
        ConfigurationInfo info = manager.getDeviceConfigurationInfo();
        return info != null && info.reqGlEsVersion >= 0x30000;
    }
}
