/*
 * On the main thread, calls onFinish on each listener of the owning task and then clears the
 * listener map. After that, later notices for the task reach no one until listeners are added
 * again.
 */
package app.transfer;

import com.sobot.chat.core.http.model.SobotProgress;

/**
 * 任务完成通知
 */
public class FinishNotifier implements Runnable {

    public final DownloadTask<?> owner;
    public final SobotProgress progress;


    public FinishNotifier(DownloadTask<?> owner, SobotProgress progress ) {

        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        for (AbstractProgressListener l : this.owner.listeners.values()) {
            l.onFinish(this.progress);
        }
        this.owner.listeners.clear();
    }
}
