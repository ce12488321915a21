/*
 * Reloads the first page of the feed when the user pulls to refresh, by calling
 * FeedFragment.loadFirstPage on the owning fragment.
 */
package app.homefeed.callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home.FeedFragment;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final FeedFragment owner;

    public RefreshListener(final FeedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        FeedFragment.loadFirstPage(owner);
    }
}
