/*
 * Swipe-refresh handler for an exclusive list. While a load is running it stops the spinner and
 * ignores the gesture; otherwise it resets to page 1 and loads.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.share.ExclusiveListFragment;

public class RefreshGestureListener implements SwipeRefreshLayout.OnRefreshListener {

    public final ExclusiveListFragment owner;

    public RefreshGestureListener(ExclusiveListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        ExclusiveListFragment f = owner;
        if (f.loading) {
            f.refreshLayout.setRefreshing(false);
            return;
        }
        f.page = 0x1;
        f.loadPage();
    }
}
