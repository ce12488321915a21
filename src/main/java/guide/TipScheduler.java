package guide;

import android.os.Handler;
import android.os.Looper;

/** Schedules the chat tip: a new schedule replaces a pending one, and the tip is due once its delay has passed. */
public class TipScheduler {
    private static final TipScheduler instance = new TipScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable markDue = () -> due = true;
    public volatile boolean due;

    public static TipScheduler getInstance() {
        return instance;
    }

    public void schedule(long delayMillis) {
        handler.removeCallbacks(markDue);
        due = false;
        handler.postDelayed(markDue, delayMillis);
    }
}
