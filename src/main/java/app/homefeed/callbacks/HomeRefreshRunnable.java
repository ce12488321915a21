/*
 * Runs a refresh of the home feed fragment started from code: starts its page timer, turns on the
 * refresh indicator, which a programmatic refresh does not show by itself, then reloads data.
 */
package app.homefeed.callbacks;

import app.home.HomeFeedFragment;

public class HomeRefreshRunnable implements Runnable {

    public final HomeFeedFragment fragment;

    public HomeRefreshRunnable(HomeFeedFragment homeFeedFragment) {
        this.fragment = homeFeedFragment;
    }

    @Override
    public void run() {
        this.fragment.startPageTimer();
        this.fragment.refreshLayout.setRefreshing(true);
        this.fragment.refreshData();
    }
}
