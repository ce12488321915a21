package app.home2;

import app.report2.PendingRequestCache;
import app.session.UserManager;
import app.stream.MetricsReporter;

/** Sends the delayed report that a premium profile was viewed, once the viewer stayed on it. */
public class UploadRunnable implements Runnable {
    public final PendingRequestCache cache;
    public final String uid;
    public final PendingRequestCache.DelayedUploadTask task;

    public UploadRunnable(PendingRequestCache cache, String uid, PendingRequestCache.DelayedUploadTask task) {
        this.cache = cache;
        this.uid = uid;
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (cache) {
            task.uploadRunnable = null;
            if (task.finished || cache.tasks.get(uid) != task) {
                return;
            }
            MetricsReporter reporter = MetricsReporter.newSendOnly("premium_profile_view");
            reporter.put("target_uid", uid);
            reporter.put("uid", UserManager.instance.getToken());
            reporter.send();
            task.finished = true;
        }
    }
}
