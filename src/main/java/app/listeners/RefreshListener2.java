/*
 * Restarts the recommend list from page 1 on pull-to-refresh. If a load is already running, it
 * only hides the spinner.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.share.RecommendListFragment;

public class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {

    public final RecommendListFragment owner;

    public RefreshListener2(RecommendListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        if (owner.loading) {
            owner.swipeRefresh.setRefreshing(false);
        } else {
            // Resetting the page first makes later load-more calls count on from 1.
            owner.page = 1;
            owner.loadPage(1);
        }
    }
}
