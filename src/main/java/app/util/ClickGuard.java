package app.util;

import android.os.SystemClock;

/**
 * Tells a repeated tap within a short interval from a real one.
 */
public class ClickGuard {

    public static final long MIN_INTERVAL = 500L;
    public static long lastClickTime;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
