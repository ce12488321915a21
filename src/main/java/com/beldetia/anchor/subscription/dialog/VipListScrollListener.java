/*
 * Loads more users when the dialog's list stops scrolling with its last item visible, but only
 * when the adapter already holds at least 15 items. In that case it calls the dialog's
 * loadUsers(false).
 */
package com.beldetia.anchor.subscription.dialog;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class VipListScrollListener extends RecyclerView.OnScrollListener{

    public final AnchorSubscriptionVipListDialog dialog;

    public VipListScrollListener(AnchorSubscriptionVipListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The cast assumes the list uses a LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            int itemCount = recyclerView.getLayoutManager().getItemCount();
            // With 15 items and position 14 visible, it loads more. Lists under 15 items never
            // request more. The itemCount > 0 check stops an empty list from matching, because
            // there the position -1 would equal 0 - 1.
            if (itemCount > 0 && lastPosition == itemCount - 1 && this.dialog.adapter.getItemCount() >= 15) {
                this.dialog.loadUsers(false);
            }
        }
    }
}
