/*
 * Starts a home list refresh from code. It turns on the refresh spinner and then runs the same
 * data refresh as a swipe.
 */
package app.feed.listeners;

import app.home.ui.HomeListFragment;

public class RefreshRunnable implements Runnable {
    public final HomeListFragment fragment;

    public RefreshRunnable(HomeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // setRefreshing(true) only shows the spinner and does not call the refresh listener, so
        // refreshData is called explicitly.
        fragment.refreshLayout.setRefreshing(true);
        HomeListFragment.refreshData(fragment);
    }
}
