/*
 * Handles pull gestures on the SearchController's list. A pull-up loads the next page while the
 * controller allows it; otherwise, as for pull-down, a task built from this listener is posted
 * with a 200 ms delay.
 */
package search.ui;

import android.widget.ListView;

import app.refresh.PullRefreshLayout;

import app.async.MainHandler;

public class LoadMoreListener implements PullRefreshLayout.LoadCallback<ListView> {

    public final SearchController controller;

    public LoadMoreListener(SearchController controller) {
        this.controller = controller;
    }

    @Override
    public void onRefresh(PullRefreshLayout<ListView> view) {
        MainHandler.postDelayed(new androidx.core.widget.b_2(this, 18), 200);
    }

    @Override
    public void onLoadMore(PullRefreshLayout<ListView> view) {
        // loadNextPage clears canLoadMore and onPageLoaded sets it again, so a second pull during
        // a request does not start another.
        if (controller.canLoadMore) {
            controller.loadNextPage();
        } else {
            MainHandler.postDelayed(new androidx.appcompat.widget.a_2(this, 25), 200);
        }
    }
}
