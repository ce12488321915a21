/*
 * Turns on the activity's refresh spinner, then reloads the feed from the start with
 * loadPage(true).
 */
package app.vcall.ui;

import app.audience.HomeFeedActivity;

public class RefreshRunnable implements Runnable {
    public final HomeFeedActivity activity;

    public RefreshRunnable(HomeFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);
        activity.loadPage(true);
    }
}
