package util;

import android.util.Log;

/** Writes trace lines to the log. */
public class Trace {
    public static final String TAG = "Trace";

    public static void print(String message) {
        Log.d(TAG, message);
    }
}
