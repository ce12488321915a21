/*
 * Runnable that, when run, passes the screenshot paths of the RecordEditFragment's project to its
 * timeline view.
 */
package app.listeners;

import app.share.RecordEditFragment;

public class ScreenShotTask implements Runnable {

    public final RecordEditFragment owner;

    public ScreenShotTask(RecordEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RecordEditFragment fragment = this.owner;
        fragment.timelineView.setScreenShotList(fragment.project.paths);
    }
}
