package app.report;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

// Collects the errors and marks that the app reports: keeps the latest ones in memory and writes them to logcat.
public class ErrorReporter {
    public static final String TAG = ErrorReporter.class.getSimpleName();

    public static final String EVENT_LIFECYCLE = "lifecycle";
    public static final String EVENT_SCREEN = "screen";
    public static final String SCREEN_RECORD = "screen_record";
    public static final String ZEGO_SDK = "zego_sdk";

    public static final int MAX_RECORDS = 100;

    // Level of a report that names no level, and the mode the live SDK starts the reporter in.
    public static int defaultLevel = 0;
    public static int mode = 0;

    public static final AtomicBoolean pendingWrites = new AtomicBoolean(false);

    public static boolean enabled = true;
    public static Context context;
    public static long launchTime;
    public static long sessionStart;
    public static long elapsed;
    public static long timestamp;

    private static final LinkedList<String> records = new LinkedList<>();
    private static final List<String> marks = new ArrayList<>();

    public static void init(boolean enable, Context appContext) {
        enabled = enable;
        context = appContext == null ? null : appContext.getApplicationContext();
    }

    public static void init(int reportMode) {
        mode = reportMode;
    }

    public static void mark(String name) {
        synchronized (marks) {
            if (!marks.contains(name)) {
                marks.add(name);
            }
        }
    }

    public static List<String> getMarks() {
        synchronized (marks) {
            return new ArrayList<>(marks);
        }
    }

    public static void track(String event) {
        record(event);
    }

    public static void report(String message) {
        record(message);
    }

    public static void report(int level) {
        record(String.valueOf(level));
    }

    public static void report(int type, int code, String message) {
        record(type + ":" + code + ":" + message);
    }

    public static void report(Map<String, String> params, String event) {
        record(event + ":" + params);
    }

    public static void report(Throwable throwable) {
        record(Log.getStackTraceString(throwable));
    }

    public static void report(String tag, Throwable throwable) {
        record(tag + ":" + Log.getStackTraceString(throwable));
    }

    public static List<String> getRecords() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    private static void record(String message) {
        if (!enabled) {
            return;
        }
        synchronized (records) {
            records.add(message);
            while (records.size() > MAX_RECORDS) {
                records.removeFirst();
            }
        }
        pendingWrites.set(true);
        Log.w(TAG, String.valueOf(message));
    }
}
