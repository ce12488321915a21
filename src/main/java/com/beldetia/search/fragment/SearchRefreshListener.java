/*
 * Pull-to-refresh callbacks for SearchFragment's result list. A pull-down fetches nothing and
 * stops the refresh indicator after 200 ms through the fragment's mainHandler. A pull-up fetches
 * the next page of users when the fragment reports that more exist.
 */
package com.beldetia.search.fragment;

import android.view.View;
import android.widget.ListView;

import app.session.LiveApi;
import app.refresh.PullRefreshLayout;
import app.search.SearchMessageHandler;

import com.beldetia.user.fra.BaseFra;

public class SearchRefreshListener implements PullRefreshLayout.LoadCallback<ListView> {
    public final SearchFragment fragment;

    public SearchRefreshListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullRefreshLayout<ListView> parent) {
        BaseFra base = this.fragment;
        base.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.refreshListView.stopRefresh();
            }
        }, 200);
    }
    @Override
    public void onLoadMore(PullRefreshLayout<ListView> parent) {
        // Load-more hides the loading view and the empty view and sets searchMode to 2. It then
        // requests 20 users for encodedQuery at page, and SearchMessageHandler receives the reply.
        // With no more data, the indicator is just stopped after 200 ms.
        if(fragment.hasMore) {
            fragment.loadingView.setVisibility(View.GONE);
            fragment.showEmptyView(false);
            fragment.searchMode = 2;
            int page = fragment.page;
            LiveApi.fetchPagedUsers(1, fragment.encodedQuery, page, 20, new SearchMessageHandler(fragment));
        } else {
            fragment.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment.refreshListView.stopRefresh();
                }
            }, 200);
        }
    }
}
