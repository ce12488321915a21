/*
 * Asks the member list fragment for its next page when a scroll comes to rest with the final row
 * on screen.
 */
package com.beldetia.anchor.subscription.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Loads the member list's next page once its last row comes into view. */
public class CommandHandler extends RecyclerView.OnScrollListener {
    public final AnchorSubscriptionMemberListFragment fragment;

    public CommandHandler(AnchorSubscriptionMemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Checking only when scrolling stops gives one request per scroll, not one per scrolled
        // frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The cast assumes the list uses a LinearLayoutManager.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int count = manager.getItemCount();
            // count > 0 skips an empty list; with 20 rows, for example, the last visible position
            // must be 19.
            if (count > 0 && manager.findLastVisibleItemPosition() == count - 1) {
                fragment.loadData(false);
            }
        }
    }
}
