/*
 * Reports code 12 with the target activity's session URL through ReportLogger.
 */
package app.live.ui3;

import app.listeners.ReportLogger;
import app.main.LiveRoomActivity;

public class ReportRunnable implements Runnable {
    public final LiveRoomActivity target;

    public ReportRunnable(LiveRoomActivity target) {
        this.target = target;
    }

    @Override
    public void run() {
        ReportLogger.reportByCode(12, target.getSessionUrl());
    }
}
