package device;

import android.content.Context;
import android.os.Build;

/**
 * Process-wide device state: the application context once startup has set it, the app key and
 * the device name that the push and region reports send, and the log tag.
 */
public class Globals {
    public static final String tag = "Globals";
    public static volatile boolean initialized;
    public static Context context;
    public static String appKey;
    public static String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
}
