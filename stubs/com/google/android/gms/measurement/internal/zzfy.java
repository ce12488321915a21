/*
 * Stand-in for Google Analytics for Firebase's measurement service (com.google.android.gms.
 * measurement.internal; not served): its log, whose debug messages go to the log.
 */
package com.google.android.gms.measurement.internal;

import android.util.Log;

public class zzfy {

    private final Logger logger = new Logger();

    /** The service's log. */
    public Logger zzay() {
        return logger;
    }

    public static final class Logger {

        private final Level debug = new Level(Log.DEBUG);

        /** The debug level. */
        public Level zzd() {
            return debug;
        }
    }

    public static final class Level {

        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void zza(String message) {
            Log.println(priority, "FA", message);
        }
    }
}
