/*
 * Stand-in for the AppLovin SDK's logger (com.applovin; named v_2 in the calling code): it writes
 * to the Android log; the verbose lines, which callers guard with a(), only when its tag is loggable at
 * VERBOSE.
 */
package com.applovin.impl.sdk;

import android.util.Log;

public class v_2 {

    private static final String TAG = "AppLovinSdk";

    /** Whether verbose logging is on. */
    public static boolean a() {
        return Log.isLoggable(TAG, Log.VERBOSE);
    }

    /** An error that the SDK reports whatever the verbosity. */
    public static void c(String tag, String message, Throwable throwable) {
        Log.e(TAG, "[" + tag + "] " + message, throwable);
    }

    /** A warning to the app's developer. */
    public static void f(String tag, String message) {
        Log.w(TAG, "[" + tag + "] " + message);
    }

    /** A message to the app's developer. */
    public static void h(String tag, String message) {
        Log.i(TAG, "[" + tag + "] " + message);
    }

    /** An error message to the app's developer. */
    public static void i(String tag, String message) {
        Log.e(TAG, "[" + tag + "] " + message);
    }

    public void a(String tag, String message) {
        if (a()) {
            Log.d(TAG, "[" + tag + "] " + message);
        }
    }

    public void a(String tag, String message, Throwable throwable) {
        if (a()) {
            Log.e(TAG, "[" + tag + "] " + message, throwable);
        }
    }

    public void b(String tag, String message) {
        Log.e(TAG, "[" + tag + "] " + message);
    }

    public void b(String tag, String message, Throwable throwable) {
        Log.e(TAG, "[" + tag + "] " + message, throwable);
    }

    public void c(String tag, String message) {
        if (a()) {
            Log.i(TAG, "[" + tag + "] " + message);
        }
    }

    public void d(String tag, String message) {
        if (a()) {
            Log.w(TAG, "[" + tag + "] " + message);
        }
    }

    public void e(String tag, String message) {
        if (a()) {
            Log.i(TAG, "[" + tag + "] " + message);
        }
    }
}
