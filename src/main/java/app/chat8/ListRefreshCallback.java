/*
 * Drives pull-to-refresh for the recommend-user list. A refresh loads more data only while the
 * host reports hasMore. Otherwise it just ends the refresh animation.
 */
package app.chat8;

import android.widget.ListView;

import app.refresh.PullRefreshLayout;

public class ListRefreshCallback implements PullRefreshLayout.LoadCallback<ListView> {
    public final RecommendUserActivity host;

    public ListRefreshCallback(final RecommendUserActivity host) {
        this.host = host;
    }

    @Override
    public void onRefresh(final PullRefreshLayout<ListView> pullRefreshLayout) {
        // When hasMore is set, loadData is responsible for ending the refresh, because this branch
        // does not call finishRefresh.
        if (host.hasMore) {
            host.loadData();
        } else {
            // The finishRefresh call is posted to the layout, so it runs after the current refresh
            // callback has returned and not from inside it.
            host.refreshLayout.post(new Runnable() {
                public void run() {
                    host.refreshLayout.finishRefresh();
                }
            });
        }
    }

    /**
     * Loading more is left empty, so all loading goes through onRefresh.
     */
    @Override
    public void onLoadMore(final PullRefreshLayout<ListView> pullRefreshLayout) {
    }
}
