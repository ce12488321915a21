/*
 * Runs a code-started refresh of the tab feed fragment: page timer first, then the refresh
 * indicator, which a programmatic refresh does not show on its own, then the reload.
 */
package app.homefeed.callbacks;

import app.home.FeedFragment2;

public class TabRefreshRunnable implements Runnable {

    public final FeedFragment2 fragment;

    public TabRefreshRunnable(FeedFragment2 feedFragment2) {
        this.fragment = feedFragment2;
    }

    @Override
    public void run() {
        this.fragment.startPageTimer();
        this.fragment.refreshLayout.setRefreshing(true);
        this.fragment.refreshData();
    }
}
