package app.report2;

import java.util.HashMap;
import java.util.Map;

/**
 * The delayed reports of premium profiles being viewed, one a user id, kept until they are sent
 * or the page is left before the delay ran out.
 */
public class PendingRequestCache {

    private static volatile PendingRequestCache instance;

    public final Map<String, DelayedUploadTask> tasks = new HashMap<>();

    /** The cache-wide timeout and retry runnables, and whether a send is under way. */
    public Runnable timeoutTask;
    public Runnable retryTask;
    public boolean busy;

    /** Drops every pending report, taking their runnables off the main thread's queue. */
    public synchronized void clear() {
        android.os.Handler handler = app.util3.HandlerThreads.getMainHandler();
        for (DelayedUploadTask task : tasks.values()) {
            if (task.uploadRunnable != null) {
                handler.removeCallbacks(task.uploadRunnable);
            }
            if (task.retryRunnable != null) {
                handler.removeCallbacks(task.retryRunnable);
            }
        }
        tasks.clear();
    }

    public static PendingRequestCache getInstance() {
        if (instance == null) {
            synchronized (PendingRequestCache.class) {
                if (instance == null) {
                    instance = new PendingRequestCache();
                }
            }
        }
        return instance;
    }

    /** The report of one user: the runnable waiting to send it, its retry, and whether it went. */
    public static class DelayedUploadTask {
        public final String uid;
        public Runnable uploadRunnable;
        public Runnable retryRunnable;
        public boolean finished;

        public DelayedUploadTask(String uid) {
            this.uid = uid;
        }
    }
}
