package app.camera;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Closes the scanning screen when it has gone unused for five minutes. */
public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        start();
    }

    /** Starts the countdown again from now. */
    public void start() {
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void close() {
        handler.removeCallbacks(finishTask);
    }
}
