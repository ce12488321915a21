/*
 * Starts the next BGM list load when the list has been scrolled to its last item. It checks on
 * every scroll event, and onScrollStateChanged does nothing.
 */
package app.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.RecordEditFragment;

import media.MediaItem2;

/**
 * BGM列表滚动加载更多监听器 / BGM list scroll load more listener
 */
public class ScrollLoadListener extends RecyclerView.OnScrollListener {

    public final RecordEditFragment owner;

    public ScrollLoadListener(RecordEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only linear layout managers are handled; any other layout never triggers a load.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            int totalItemCount = layoutManager.getItemCount();
            // Loads when three things hold: the last visible position is the final index (for
            // example 19 of 20 items), MediaItem2.count is non-zero, and no BGM load is running.
            // The loadingBgm check keeps repeated scroll events from starting duplicate loads.
            if (lastVisibleItemPosition == (totalItemCount - 1)
                    && MediaItem2.count != 0) {
                if (!owner.loadingBgm) {
                    owner.loadBgmList();
                }
            }
        }
    }

}
