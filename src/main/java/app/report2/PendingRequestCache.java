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
