/*
 * Posted after a failed report request. Unless the presenter is released, it hides progress and
 * refreshes the whole UI through the presenter's callbacks.
 */
package app.pinning.request;

import app.media.thumb.ReportPresenter;

public class ReloadRunnable implements Runnable {
    public final ReportPresenter owner;

    public ReloadRunnable(ReportPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (ReportPresenter.isReleased(owner)) {
            return;
        }
        owner.callbacks.setProgressVisible(false);
        owner.callbacks.refreshUi();
    }
}
