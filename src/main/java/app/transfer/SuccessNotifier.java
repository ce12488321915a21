/*
 * Delivers a finished upload. On the main thread each listener gets onStart and then onSuccess
 * with the UploadResult. After that, the task is dropped from TaskManager.
 */
package app.transfer;

import android.text.TextUtils;

import com.sobot.chat.core.http.model.SobotProgress;

import model.UploadResult;

/**
 * 任务执行成功
 */
public class SuccessNotifier implements Runnable {

    public final DownloadTask<?> owner;
    public final SobotProgress progress;
    public final UploadResult result;


    public SuccessNotifier(DownloadTask<?> owner, SobotProgress progress, UploadResult result ) {

        this.owner = owner;
        this.progress = progress;
        this.result = result;
    }

    @Override
    public void run() {
        for (ProgressListener l : this.owner.listeners.values()) {
            l.onStart(this.progress);
            l.onSuccess(this.result, this.progress);
        }
        // The task is removed by tmpTag when that is non-empty, otherwise by tag, which run has
        // already replaced with the server's msgId.
        if(!TextUtils.isEmpty(progress.tmpTag)) {
            TaskManager.getInstance().removeTask(progress.tmpTag);
        } else {
            TaskManager.getInstance().removeTask(progress.tag);
        }
    }
}
