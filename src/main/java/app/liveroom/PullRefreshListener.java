/*
 * Maps pull gestures on the feed fragment's recycler view to loading. Refresh calls reload, while
 * load-more clears firstPage and then calls requestFeed.
 */
package app.liveroom;

import androidx.recyclerview.widget.RecyclerView;

import app.feed2.FeedFragment;
import app.refresh.PullRefreshLayout;

public class PullRefreshListener implements PullRefreshLayout.LoadCallback<RecyclerView> {
    public final FeedFragment fragment;

    public PullRefreshListener(FeedFragment feedFragment) {
        this.fragment = feedFragment;
    }

    @Override
    public void onRefresh(PullRefreshLayout<RecyclerView> pullRefreshLayout) {
        String tag = FeedFragment.TAG;
        this.fragment.reload();
    }

    @Override
    public void onLoadMore(PullRefreshLayout<RecyclerView> pullRefreshLayout) {
        // The flag is cleared before requestFeed so that the value is already in place when the
        // request runs. onRefresh leaves the flag alone.
        this.fragment.firstPage = false;
        this.fragment.requestFeed();
    }
}
