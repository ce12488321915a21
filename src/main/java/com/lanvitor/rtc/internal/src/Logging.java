package com.lanvitor.rtc.internal.src;

import android.util.Log;

/**
 * Java-side log of the RTC engine. Nothing is written until enableLogToDebugOutput sets a
 * severity; from then on each message at that severity or above goes to the Android log.
 */
public class Logging {

    public enum Severity {
        LS_VERBOSE,
        LS_INFO,
        LS_WARNING,
        LS_ERROR,
        LS_NONE
    }

    private static volatile Severity loggableSeverity = Severity.LS_NONE;

    public static synchronized void enableLogToDebugOutput(Severity severity) {
        loggableSeverity = severity;
    }

    public static void log(Severity severity, String tag, String message) {
        if (severity == null || severity == Severity.LS_NONE
                || severity.ordinal() < loggableSeverity.ordinal()) {
            return;
        }
        String text = message == null ? "null" : message;
        switch (severity) {
            case LS_ERROR:
                Log.e(tag, text);
                break;
            case LS_WARNING:
                Log.w(tag, text);
                break;
            case LS_INFO:
                Log.i(tag, text);
                break;
            default:
                Log.d(tag, text);
                break;
        }
    }

    public static void d(String tag, String message) {
        log(Severity.LS_INFO, tag, message);
    }

    public static void e(String tag, String message) {
        log(Severity.LS_ERROR, tag, message);
    }

    public static void e(String tag, String message, Throwable e) {
        log(Severity.LS_ERROR, tag, message);
        log(Severity.LS_ERROR, tag, e == null ? "null" : Log.getStackTraceString(e));
    }
}
