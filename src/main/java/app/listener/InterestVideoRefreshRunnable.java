/*
 * Shows the activity's swipeRefresh spinner, then reloads its data with loadData(true).
 */
package app.listener;

import app.dalneza.InterestVideoActivity;

public class InterestVideoRefreshRunnable implements Runnable {
    public final InterestVideoActivity activity;

    public InterestVideoRefreshRunnable(InterestVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Setting refreshing from code does not fire the refresh listener, so loadData has to be
        // called directly.
        activity.swipeRefresh.setRefreshing(true);
        activity.loadData(true);
    }
}
