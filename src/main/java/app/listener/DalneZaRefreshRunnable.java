/*
 * Shows the activity's refresh spinner, then reloads its data with loadData(true).
 */
package app.listener;

import app.dalneza.DalneZaActivity;

public class DalneZaRefreshRunnable implements Runnable {
    public final DalneZaActivity activity;

    public DalneZaRefreshRunnable(DalneZaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Setting refreshing from code does not fire the refresh listener, so loadData has to be
        // called directly.
        activity.refreshLayout.setRefreshing(true);
        activity.loadData(true);
    }
}
