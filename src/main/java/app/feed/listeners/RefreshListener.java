/*
 * Handles a swipe-to-refresh gesture on the home list by passing the fragment to
 * HomeListFragment's static refreshData.
 */
package app.feed.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home.ui.HomeListFragment;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HomeListFragment fragment;

    public RefreshListener(HomeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        HomeListFragment.refreshData(fragment);
    }
}
