package app.liveroom;

import androidx.recyclerview.widget.RecyclerView;

import app.feed2.FeedFragment;
import refresh.PullRefreshLayout;

public class PullRefreshListener implements PullRefreshLayout.LoadCallback<RecyclerView> {
    public final FeedFragment fragment;

    public PullRefreshListener(FeedFragment feedFragment) {
        this.fragment = feedFragment;
    }

    @Override
    public void onPullStart(PullRefreshLayout<RecyclerView> pullRefreshLayout) {
        String tag = FeedFragment.TAG;
        this.fragment.reload();
    }

    @Override
    public void onPullEnd(PullRefreshLayout<RecyclerView> pullRefreshLayout) {
        this.fragment.firstPage = false;
        this.fragment.requestFeed();
    }
}
