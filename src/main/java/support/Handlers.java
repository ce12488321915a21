package support;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class Handlers {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Handlers() {
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
