package app.liveroom;

import android.widget.ListView;

import app.feed2.RankFragment;
import refresh.PullRefreshLayout;

public class ListPullRefreshListener implements PullRefreshLayout.LoadCallback<ListView> {
    public final RankFragment fragment;

    public ListPullRefreshListener(RankFragment rankFragment) {
        this.fragment = rankFragment;
    }

    @Override
    public void onPullStart(PullRefreshLayout<ListView> pullRefreshLayout) {
        this.fragment.firstPage = true;
        this.fragment.loadPage();
    }

    @Override
    public void onPullEnd(PullRefreshLayout<ListView> pullRefreshLayout) {
        this.fragment.firstPage = false;
        this.fragment.loadPage();
    }
}
