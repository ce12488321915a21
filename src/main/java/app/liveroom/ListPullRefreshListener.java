/*
 * Maps pull gestures on the rank fragment's list to paging. Refresh sets firstPage to true and
 * load-more sets it to false, and both then call the same loadPage.
 */
package app.liveroom;

import android.widget.ListView;

import app.feed2.RankFragment;
import app.refresh.PullRefreshLayout;

public class ListPullRefreshListener implements PullRefreshLayout.LoadCallback<ListView> {
    public final RankFragment fragment;

    public ListPullRefreshListener(RankFragment rankFragment) {
        this.fragment = rankFragment;
    }

    @Override
    public void onRefresh(PullRefreshLayout<ListView> pullRefreshLayout) {
        // The flag must be set before loadPage runs, because it is the only difference between the
        // two paths.
        this.fragment.firstPage = true;
        this.fragment.loadPage();
    }

    @Override
    public void onLoadMore(PullRefreshLayout<ListView> pullRefreshLayout) {
        this.fragment.firstPage = false;
        this.fragment.loadPage();
    }
}
