/*
 * Turns a pull-to-refresh gesture on the home tabs into a request for the host fragment to refresh
 * its child fragments.
 */
package app.ui.listeners2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home2.HomeTabsFragment;

/**
 * 下拉刷新监听
 */
public class ChannelRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    public final HomeTabsFragment host;

    public ChannelRefreshListener(HomeTabsFragment host) {
        this.host = host;
    }

    @Override
    public void onRefresh() {
        host.refreshChildFragments();
    }
}
