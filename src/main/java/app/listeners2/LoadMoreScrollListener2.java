/*
 * Infinite-scroll trigger for the notice list. When scrolling settles with the last item on
 * screen, it asks the activity to prepare the next page and then loads it, guarded by the
 * activity's hasMore and isLoading flags.
 */
package app.listeners2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui8.NoticeListActivity;

public class LoadMoreScrollListener2 extends RecyclerView.OnScrollListener {

    public final NoticeListActivity owner;

    public LoadMoreScrollListener2(NoticeListActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = recyclerView.getLayoutManager().getItemCount();
        // The -1 check blocks a load when nothing is laid out. For example, with 20 items and
        // position 19 visible, the next page is requested.
        if (lastVisibleItem == totalItemCount - 1 && lastVisibleItem != -1 && owner.hasMore && !owner.isLoading) {
            owner.showLoading();
            owner.loadNotices();
        }
    }
}
