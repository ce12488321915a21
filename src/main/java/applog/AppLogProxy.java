package applog;

import android.util.Log;

/**
 * Writes numbered events of the system log to the device log.
 */
public final class AppLogProxy {

    private static final String TAG = "SysLog";

    private AppLogProxy() {
    }

    public static void SysLogSDK(int code, String message) {
        Log.i(TAG, code + " " + (message == null ? "" : message));
    }
}
