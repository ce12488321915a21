/*
 * Runnable that repeats the reporter's uploadStats with the tag, kind and subkind saved in a
 * ReportCallback, used for its delayed retry.
 */
package app.chat.tip;

public class DelayedCallbackTask implements Runnable {

    public final ReportCallback callback;

    public DelayedCallbackTask(ReportCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ReportCallback owner = this.callback;
        owner.reporter.uploadStats(owner.requestTag, owner.kindCode, owner.subKind);
    }
}
