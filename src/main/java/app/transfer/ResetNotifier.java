/*
 * Posted by DownloadTask.start before the task is queued; on the main thread it calls onRestart on
 * each of the owner's listeners, passing the shared progress.
 */
package app.transfer;

import com.sobot.chat.core.http.model.SobotProgress;

public class ResetNotifier implements Runnable {
    public final DownloadTask<?> owner;
    public final SobotProgress progress;

    public ResetNotifier(DownloadTask<?> owner, SobotProgress progress) {

        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        for (AbstractProgressListener l : this.owner.listeners.values()) {
            l.onRestart(this.progress);
        }
    }
}
