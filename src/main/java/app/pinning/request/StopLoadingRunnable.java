/*
 * Posted after a successful report request. Unless the presenter is released, it hides progress
 * and calls refreshState rather than ReloadRunnable's full refreshUi.
 */
package app.pinning.request;

import app.media.thumb.ReportPresenter;

public class StopLoadingRunnable implements Runnable {
    public final ReportPresenter owner;

    public StopLoadingRunnable(ReportPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (ReportPresenter.isReleased(owner)) {
            return;
        }
        owner.callbacks.setProgressVisible(false);
        owner.callbacks.refreshState();
    }
}
