package log;

import android.util.Log;

import app.connection.FileLogger;

/** The app's plain log: each line goes to the Android log, and on request to the file log too. */
public class Logger {

    public static final String TAG = "Logger";

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        info(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    public static void log(String message) {
        info(TAG, message);
    }

    public static void logMessage(String message) {
        info(TAG, message);
    }

    public static void log(String tag, String message, boolean writeToFile) {
        info(tag, message);
        if (writeToFile) {
            FileLogger.logAction(tag, message);
        }
    }
}
