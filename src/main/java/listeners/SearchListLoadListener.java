package listeners;

import android.widget.ListView;

import app.activity.SearchListActivity;
import app.refresh.PullRefreshLayout;

/** Pull-to-refresh of the search list: a pull down reloads from page 1, a pull up loads the next page. */
public class SearchListLoadListener implements PullRefreshLayout.LoadCallback<ListView> {
    public final SearchListActivity host;

    public SearchListLoadListener(SearchListActivity host) {
        this.host = host;
    }

    @Override
    public void onRefresh(PullRefreshLayout<ListView> layout) {
        if (host.loading) return;

        host.page = 1;
        host.requestPage();
    }

    @Override
    public void onLoadMore(PullRefreshLayout<ListView> layout) {
        host.requestPage();
    }
}
