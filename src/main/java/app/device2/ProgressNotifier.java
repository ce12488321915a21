package app.device2;

import app.upload.UploadCallbackImpl;

/** Hands an upload's progress to its listener on the main thread. */
public class ProgressNotifier implements Runnable {
    public final UploadTask task;
    public final long current;
    public final long total;

    public ProgressNotifier(UploadTask task, long current, long total) {
        this.task = task;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        if (task.listener != null) {
            ((UploadCallbackImpl) task.listener).onProgress(current, total);
        }
    }
}
