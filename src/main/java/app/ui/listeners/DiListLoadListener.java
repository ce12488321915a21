/*
 * Pull-refresh callbacks for SearchListActivity. A refresh resets page to 1 and requests it.
 * Load-more requests whatever page is current.
 */
package app.ui.listeners;

import android.widget.ListView;

import app.refresh.PullRefreshLayout;

import app.activity.SearchListActivity;

public class DiListLoadListener implements PullRefreshLayout.LoadCallback<ListView> {
    public final SearchListActivity host;

    public DiListLoadListener(SearchListActivity host) {
        this.host = host;
    }

    @Override
    public void onRefresh(PullRefreshLayout<ListView> layout) {
        // While a load is running, a refresh is dropped, so page is not reset under an in-flight
        // request; onLoadMore has no such check.
        if (host.loading) return;

        host.page = 1;
        host.requestPage();
    }

    @Override
    public void onLoadMore(PullRefreshLayout<ListView> layout) {
        host.requestPage();
    }
}
