/*
 * Lets the swipe-to-refresh gesture reload the host feed by calling loadData with true, the same
 * flag the programmatic refresh task passes.
 */
package feed.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import feed.FeedFragment;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    public final FeedFragment host;

    public RefreshListener(FeedFragment owner)
    {
        this.host = owner;
    }

    @Override
    public void onRefresh()
    {
        host.loadData(true);
    }
}
