package app.text;

import android.util.Log;

import codec.ByteDecoder;

import java.util.concurrent.atomic.AtomicInteger;

// Debug log of the web views, the editor and the routing: writes to logcat while enabled.
public class DebugLog {

    public static final String TAG = DebugLog.class.getSimpleName();

    // Web views created so far and web views not yet destroyed.
    public static final AtomicInteger instanceCount = new AtomicInteger();
    public static final AtomicInteger activeCount = new AtomicInteger();

    private static final DebugLog instance = new DebugLog();

    public int lastRouteType = -1;
    public int lastRouteExtra = -1;

    public static DebugLog getInstance() {
        return instance;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (Settings.INSTANCE.enabled && msg != null) {
            Log.d(tag == null ? TAG : tag, msg);
        }
    }

    public static void print(String tag, String msg) {
        log(tag, msg);
    }

    public static void logTraced(boolean show, String msg) {
        if (show) {
            log(TAG, msg);
        }
    }

    public static void logTagged(boolean show, String msg) {
        if (show) {
            log(TAG, msg);
        }
    }

    public static void logMarked(boolean show, String msg) {
        if (show) {
            log(TAG, msg);
        }
    }

    public static void appendAndPrint(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, boolean value) {
        builder.append(codec.decode(data, key)).append(value);
        log(TAG, builder.toString());
    }

    public static void appendLog(StringBuilder builder, String text, boolean value, String tag) {
        builder.append(text).append(value);
        log(tag, builder.toString());
    }

    public void onRoute(int routeType, int extra) {
        this.lastRouteType = routeType;
        this.lastRouteExtra = extra;
        log(TAG, "route " + routeType + " " + extra);
    }

    public static class Settings {
        public static final Settings INSTANCE = new Settings();

        public boolean enabled = true;
    }
}
