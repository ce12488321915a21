/*
 * Posted to the main thread by DownloadTask.cancel. It calls onStart on each listener, so
 * listeners can tell a cancellation apart only by progress.status.
 */
package app.transfer;

import com.sobot.chat.core.http.model.SobotProgress;

/**
 * 取消任务通知
 */
public class CancelNotifier implements Runnable {

    public final DownloadTask<?> owner;
    public final SobotProgress progress;


    public CancelNotifier(DownloadTask<?> owner, SobotProgress progress ) {

        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        for (AbstractProgressListener l : this.owner.listeners.values()) {
            l.onStart(this.progress);
        }
    }
}
