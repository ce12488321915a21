package work;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A queue of background work run one task at a time on its own thread; a task that has not
 * started yet can be taken off again.
 */
public class WorkQueue {
    public static final String TAG = "WorkQueue";

    public static final class Holder {
        public static final WorkQueue INSTANCE = new WorkQueue();
    }

    private final Handler handler;

    private WorkQueue() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void post(Runnable task) {
        if (task != null) {
            handler.post(task);
        }
    }

    /**
     * Takes the task off the queue if it has not run yet.
     */
    public void cancel(Runnable task) {
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }
}
