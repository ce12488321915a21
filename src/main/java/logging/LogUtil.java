package logging;

import android.util.Log;

public class LogUtil {

    public static final String TAG = "LogUtil";

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    // the flag marks a line that is always kept; others are logged at debug level
    public static void log(String message, boolean always) {
        if (always) {
            Log.i(TAG, String.valueOf(message));
        } else {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void log(String tag, String message, boolean always) {
        if (always) {
            Log.i(tag, String.valueOf(message));
        } else {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
