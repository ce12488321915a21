/*
 * Runnable that ProgressRequestBody's counting sink posts to the main thread. When run, it reads
 * the owner's callback at that moment and passes the snapshot's fraction to it, doing nothing if
 * no callback is set.
 */
package app.network2;

import app.task2.BackgroundTask;

import com.sobot.chat.core.http.model.SobotProgress;

public class ProgressDispatcher implements Runnable {
    public final ProgressRequestBody owner;
    public final SobotProgress progress;

    public ProgressDispatcher(ProgressRequestBody owner, SobotProgress progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        BackgroundTask callback = owner.callback;
        if (callback != null) {
            callback.onProgress(progress.fraction);
        }
    }
}
