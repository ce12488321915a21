/*
 * Posted when DownloadTask.run begins. Like StartNotifier, it calls onStart on each listener, with
 * progress.status by then at 2 or later.
 */
package app.transfer;

import com.sobot.chat.core.http.model.SobotProgress;

/**
 * 正在执行
 */
public class RunningNotifier implements Runnable {

    public final DownloadTask<?> owner;
    public final SobotProgress progress;


    public RunningNotifier(DownloadTask<?> owner, SobotProgress progress) {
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
