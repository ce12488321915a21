package app.log;

import android.util.Log;

/**
 * The app's error log: writes to the device log under the given tag.
 */
public final class AppLog {

    private AppLog() {
    }

    public static void error(String tag, String message) {
        Log.e(tag == null || tag.isEmpty() ? "AppLog" : tag, message == null ? "" : message);
    }
}
