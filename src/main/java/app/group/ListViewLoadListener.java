/*
 * On pull-up, asks the shared SessionListManager to load another page of stranger entries,
 * starting after those already held; pulling down does nothing.
 */
package app.group;

import android.widget.ListView;

import app.chat3.SessionListManager;
import app.chat8.PullListActivity;
import app.refresh.PullRefreshLayout;

public class ListViewLoadListener implements PullRefreshLayout.LoadCallback<ListView> {
    public final PullListActivity activity;

    public ListViewLoadListener(PullListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullRefreshLayout<ListView> view) {
        SessionListManager manager = SessionListManager.SessionHolder.INSTANCE;
        // The current notification count is the start offset, so with 20 entries loaded the
        // request begins at 20.
        manager.loadStrangerPage(manager.notifications.size(), 1);
    }

    @Override
    public void onRefresh(PullRefreshLayout<ListView> view) {

    }
}
