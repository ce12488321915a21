/*
 * Stand-in for the AppLovin SDK logger as the renamed tree files call it (com.applovin): the same
 * logger as v_2, with the named members those files use.
 */
package com.applovin.impl.sdk;

public class Logger2 extends v_2 {

    /** Whether verbose logging is on. */
    public static boolean isEnabled() {
        return a();
    }

    public void log(String tag, String message) {
        e(tag, message);
    }

    public void log(String tag, String message, Throwable throwable) {
        b(tag, message, throwable);
    }

    public void logDebug(String tag, String message) {
        e(tag, message);
    }

    public void logDebug(String tag, String message, Throwable throwable) {
        a(tag, message, throwable);
    }

    public void debug(String tag, String message) {
        a(tag, message);
    }

    public void logInfo(String tag, String message) {
        e(tag, message);
    }

    public void logWarning(String tag, String message) {
        d(tag, message);
    }

    public void logError(String tag, String message) {
        b(tag, message);
    }

    public void logError(String tag, String message, Throwable throwable) {
        b(tag, message, throwable);
    }
}
