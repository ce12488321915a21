package com.lorbenix.lmlivecorecomponent;

/**
 * Log of the live core. Each line goes to the installed listener with its level; with no listener
 * installed the line is dropped.
 */
public final class LMLiveLog {

    public enum LMLiveLogLevel {
        DEBUG("DEBUG"),
        INFO("INFO"),
        WARN("WARN"),
        ERROR("ERROR");

        private final String name;

        LMLiveLogLevel(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface LogListener {
        void onLog(LMLiveLogLevel level, String message);
    }

    public static volatile LogListener logListener;

    private LMLiveLog() {
    }

    public static void log(LMLiveLogLevel level, String message) {
        LogListener listener = logListener;
        if (listener != null) {
            listener.onLog(level, message);
        }
    }

    public static void debug(String message) {
        log(LMLiveLogLevel.DEBUG, message);
    }

    public static void info(String message) {
        log(LMLiveLogLevel.INFO, message);
    }

    public static void warn(String message) {
        log(LMLiveLogLevel.WARN, message);
    }

    /** Warning line. */
    public static void a(String message) {
        warn(message);
    }

    /** Information line. */
    public static void b(String message) {
        info(message);
    }

    /** Error line. */
    public static void c(String message) {
        log(LMLiveLogLevel.ERROR, message);
    }
}
