/*
 * Calls refreshData on the home feed fragment each time the swipe layout reports a
 * pull-to-refresh; for a user pull the layout shows its own refresh indicator, unlike
 * HomeRefreshRunnable, which must turn it on.
 */
package app.homefeed.callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home.HomeFeedFragment;

public class HomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final HomeFeedFragment fragment;

    public HomeRefreshListener(HomeFeedFragment feedFragment2) {
        this.fragment = feedFragment2;
    }

    @Override
    public void onRefresh() {
        HomeFeedFragment feedFragment2 = this.fragment;
        String str = HomeFeedFragment.LOG_TAG;
        feedFragment2.refreshData();
    }
}
