package analytics;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's own event tracking: the login and push flows mark numbered events and steps here.
 * The events are kept in order with their time, the user they belong to and their detail, and
 * written to the log; timed events (track ... endEvent) record how long they took. Stand-in for
 * the tracking service, which this build has no server for.
 */
public final class Analytics {

    private static final String TAG = "Analytics";

    public static final AtomicBoolean enabled = new AtomicBoolean(true);
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final AtomicBoolean ready = new AtomicBoolean(false);
    public static final AtomicBoolean reporting = new AtomicBoolean(false);
    public static final AtomicBoolean trackingEnabled = new AtomicBoolean(true);
    public static final AtomicBoolean flag = new AtomicBoolean(false);
    public static final AtomicBoolean reportFlag = new AtomicBoolean(false);

    /** One recorded event. */
    public static final class Event {
        public final String kind;
        public final int code;
        public final String detail;
        public final String userId;
        public final long time;

        Event(String kind, int code, String detail, String userId, long time) {
            this.kind = kind;
            this.code = code;
            this.detail = detail;
            this.userId = userId;
            this.time = time;
        }
    }

    private static final List<Event> events = new ArrayList<>();
    private static final Map<Integer, Long> startTimes = new HashMap<>();
    private static String userId = "";
    private static int loginType = -1;
    private static int launchSource = -1;

    private Analytics() {
    }

    private static synchronized void add(String kind, int code, String detail) {
        if (!enabled.get()) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        events.add(new Event(kind, code, detail == null ? "" : detail, userId, now));
        Log.d(TAG, kind + " " + code + " " + (detail == null ? "" : detail));
    }

    /** The events recorded so far, oldest first. */
    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    /** Starts the timed event; endEvent with the same code records how long it took. */
    public static synchronized void track(int code) {
        startTimes.put(code, SystemClock.elapsedRealtime());
        add("track", code, null);
    }

    public static void track(int code, String detail) {
        add("track", code, detail);
    }

    public static synchronized void endEvent(int code) {
        Long start = startTimes.remove(code);
        long duration = start == null ? -1L : SystemClock.elapsedRealtime() - start;
        add("end", code, String.valueOf(duration));
    }

    public static void onEvent(int code) {
        add("event", code, null);
    }

    public static void markEvent(int code) {
        add("mark", code, null);
    }

    public static void trackStep(int code) {
        add("step", code, null);
    }

    public static void markStep(int code) {
        add("step", code, null);
    }

    public static void record(int code) {
        add("record", code, null);
    }

    public static void report(int code, String detail) {
        add("report", code, detail);
    }

    public static void report(short code, byte category, byte action, String label, byte result, int value, String extra) {
        add("report", code, category + "," + action + "," + label + "," + result + "," + value + "," + extra);
    }

    /** Same as report with the seven fields. */
    public static void d(short code, byte category, byte action, String label, byte result, int value, String extra) {
        report(code, category, action, label, result, value, extra);
    }

    public static synchronized void identify(String uid) {
        userId = uid == null ? "" : uid;
    }

    public static void setUser(String uid) {
        identify(uid);
    }

    public static void setUserId(String uid) {
        identify(uid);
    }

    public static synchronized void recordLoginType(int type) {
        loginType = type;
        add("loginType", type, null);
    }

    public static synchronized void reportLaunchSource(byte source) {
        launchSource = source;
        add("launch", source, null);
    }

    /** A field value as it may go into an event: never null, without line breaks. */
    public static String sanitize(String value) {
        if (value == null) {
            return "";
        }
        return value.replace('\n', ' ').replace('\r', ' ').trim();
    }
}
