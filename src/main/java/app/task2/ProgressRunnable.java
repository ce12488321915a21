/*
 * Runnable that carries one loaded/total byte pair from a download loop and, when run, reports it
 * as a whole percentage to the task's progress listener.
 */
package app.task2;

import app.http3.FileResponseHandler;

public class ProgressRunnable implements Runnable {

    public final FileDownloadTask task;

    public final long loaded;

    public final long total;

    public ProgressRunnable(FileDownloadTask task, long loaded, long total) {
        this.task = task;
        this.loaded = loaded;
        this.total = total;
    }

    @Override
    public void run() {
        // The 1f factor forces float division, so loaded 512 of total 2048 gives 0.25, reported as
        // 25. run requires the task to also be a FileResponseHandler, or the cast throws
        // ClassCastException.
        float progress = loaded * 1f / total;
        ((FileResponseHandler) task).callback.onProgress((int) (progress * 100.0F));
    }
}
