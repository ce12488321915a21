/*
 * Handles pull gestures on the SearchPanel's result list. A pull-down refresh only ends the
 * refresh indicator after 200 ms. A pull-up asks LiveApi for the next page of users for the
 * current query when the panel's hasMore flag allows it. Otherwise the pull-up ends the indicator
 * the same delayed way.
 */
package search.ui;

import android.view.View;
import android.widget.ListView;

import app.refresh.PullRefreshLayout;

import app.session.LiveApi;

import app.async.MainHandler;

public class ListRefreshListener implements PullRefreshLayout.LoadCallback<ListView> {

    public final SearchPanel panel;

    public ListRefreshListener(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onRefresh(PullRefreshLayout<ListView> view) {
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ListRefreshListener.this.panel.refreshLayout.onRefreshComplete();
            }
        }, 200L);
    }

    @Override
    public void onLoadMore(PullRefreshLayout<ListView> view) {
        if (this.panel.hasMore) {
            this.panel.resultContainer.setVisibility(View.GONE);
            this.panel.showEmptyHint(false);
            // loadState 2 makes the panel's handler append the reply to the listed rows instead of
            // replacing them.
            this.panel.loadState = 2;
            // Requests 20 users for panel.query at panel.page. The handler advances page only
            // after an accepted successful reply that is not an empty first page.
            LiveApi.fetchPagedUsers(1, this.panel.query, this.panel.page, 20, new SearchResultCallback(this.panel));

            return;
        }

        Runnable stopTask = new Runnable() {
            @Override
            public void run() {
                ListRefreshListener.this.panel.refreshLayout.onRefreshComplete();
            }
        };

        // With no more pages, the pull-up indicator is still ended so it does not stay spinning.
        MainHandler.getHandler().postDelayed(stopTask, 200);
    }
}
