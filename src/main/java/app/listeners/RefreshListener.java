/*
 * Reloads the InviteListFragment list from page 1 on pull-to-refresh.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.share.InviteListFragment;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final InviteListFragment owner;

    public RefreshListener(InviteListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        InviteListFragment fragment = this.owner;
        // If a load is already running, this refresh does nothing and the spinner is stopped so it
        // does not stay visible.
        if (fragment.loading) {
            fragment.swipeRefresh.setRefreshing(false);
            return;
        }
        fragment.page = 1;
        fragment.loadPage(fragment.page);
    }
}
