/*
 * Swipe-to-refresh handler for BoostListFragment. While a load is running it only stops the
 * spinner; otherwise it resets paging to page 1 and reloads.
 */
package app.ui.dialog;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import live.widgets.BoostListFragment;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final BoostListFragment owner;

    public RefreshListener(BoostListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        if (owner.loading) {
            owner.refreshLayout.setRefreshing(false);
        } else {
            owner.page = 1;
            owner.loadData();
        }

    }
}
