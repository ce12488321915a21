/*
 * Calls refreshData on the tab feed fragment when the user pulls to refresh, the tab counterpart
 * of HomeRefreshListener; for a user pull the swipe layout shows its own indicator.
 */
package app.homefeed.callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home.FeedFragment2;

public class TabRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final FeedFragment2 fragment;

    public TabRefreshListener(FeedFragment2 feedFragment2) {
        this.fragment = feedFragment2;
    }

    @Override
    public void onRefresh() {
        FeedFragment2 feedFragment2 = this.fragment;
        String str = FeedFragment2.pageName;
        feedFragment2.refreshData();
    }
}
