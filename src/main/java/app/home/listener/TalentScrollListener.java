/*
 * Drives paging and scroll-state tracking for TalentVideoActivity's list by reading and writing
 * the page's fields directly.
 */
package app.home.listener;

import androidx.recyclerview.widget.RecyclerView;

import app.session.ApiClient;
import app.lanvalin.TalentVideoActivity;

public class TalentScrollListener extends RecyclerView.OnScrollListener {

    public final TalentVideoActivity page;

    public TalentScrollListener(TalentVideoActivity activity) {
        this.page = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Loads the next page only when no load is running, more data exists and the list sits at
        // its bottom. loadState is set to 0 and the adapter redrawn before loadData(false) starts.
        if (!page.loading && page.hasMore && ApiClient.isScrolledToBottom(page.recyclerView)) {
            page.adapter.loadState = 0;
            page.adapter.notifyDataSetChanged();
            page.loadData(false);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Stores the raw RecyclerView scroll state on the page; setScrollIdle gets true only for
        // SCROLL_STATE_IDLE and false while dragging or settling.
        page.sourceType = newState;

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            page.postDelayedCallback(true);
        } else {
            page.postDelayedCallback(false);
        }
    }
}
