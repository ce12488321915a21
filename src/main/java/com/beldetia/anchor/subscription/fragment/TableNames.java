/*
 * Asks the subscription list's next page once the list has come to rest on its last row, while no
 * load runs and the last page said there are more.
 */
package com.beldetia.anchor.subscription.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TableNames extends RecyclerView.OnScrollListener {
    public final AnchorSubscriptionListFragment fragment;

    public TableNames(AnchorSubscriptionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.hasMore && !fragment.loading
                && !recyclerView.canScrollVertically(1)) {
            fragment.loadData(false);
        }
    }
}
