/*
 * Pull-to-refresh callbacks for ChatSearchFragment's result list. A pull-down fetches nothing and
 * stops the refresh indicator after 200 ms through the fragment's mainHandler. A pull-up fetches
 * the next page of users when the fragment reports that more exist.
 */
package com.beldetia.search.fragment;

import android.view.View;
import android.widget.ListView;

import app.session.LiveApi;
import app.refresh.PullRefreshLayout;
import app.search.ChatSearchMessageHandler;

import com.beldetia.user.fra.BaseFra;

public class ChatSearchRefreshListener implements PullRefreshLayout.LoadCallback<ListView> {
    public final ChatSearchFragment fragment;

    public ChatSearchRefreshListener(ChatSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullRefreshLayout<ListView> parent) {
        BaseFra base = this.fragment;
        base.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.resultList.stopRefresh();
            }
        }, 200);
    }
    @Override
    public void onLoadMore(PullRefreshLayout<ListView> parent) {
        // Load-more hides the progress view and the empty state and sets loadMode to 2. It then
        // requests 20 users for currentQuery at pageIndex, and ChatSearchMessageHandler receives
        // the reply. With no more data, the indicator is just stopped after 200 ms.
        if(fragment.hasMore) {
            fragment.progressView.setVisibility(View.GONE);
            fragment.updateEmptyState(false);
            fragment.loadMode = 2;
            int page = fragment.pageIndex;
            LiveApi.fetchPagedUsers(1, fragment.currentQuery, page, 20, new ChatSearchMessageHandler(fragment));
        } else {
            fragment.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment.resultList.stopRefresh();
                }
            }, 200);
        }
    }
}
