/*
 * Drives paging for the record list: once scrolling settles and the last item is on screen, it
 * asks the fragment to load more.
 */
package com.beldetia.anchor.subscription.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final AnchorSubscriptionRecordListFragment fragment;

    public LoadMoreScrollListener(AnchorSubscriptionRecordListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The cast expects a LinearLayoutManager. findLastVisibleItemPosition also counts an
            // item that is only partly visible.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int last = manager.findLastVisibleItemPosition();
            int cnt = recyclerView.getLayoutManager().getItemCount();

            // load the next page once the last item is visible
            if (cnt > 0 && last == cnt - 1) {
                // Paging only runs when the adapter holds at least 15 items, so a list with fewer
                // than 15 never asks for more on scroll.
                if (fragment.adapter.getItemCount() >= 15) {
                    fragment.loadData(false);
                } //end if
            } //end if
        } //end if
    }
}
