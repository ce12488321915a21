/*
 * Drives paging and scroll-state tracking for GenderVideoActivity's list by reading and writing
 * the page's fields directly.
 */
package app.home.listener;

import androidx.recyclerview.widget.RecyclerView;

import app.session.ApiClient;
import app.lanvalin.GenderVideoActivity;

public class GenderScrollListener extends RecyclerView.OnScrollListener {

    public final GenderVideoActivity page;

    public GenderScrollListener(GenderVideoActivity activity) {
        this.page = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Fetches the next page only when no request is running, more data exists and the list
        // sits at its bottom. loadState is set to 0 and the adapter redrawn before
        // fetchData(false) starts.
        if (!page.requesting && page.hasMore && ApiClient.isScrolledToBottom(page.recyclerView)) {
            page.adapter.loadState = 0;
            page.adapter.notifyDataSetChanged();
            page.fetchData(false);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Stores the raw RecyclerView scroll state on the page; setScrollIdle gets true only for
        // SCROLL_STATE_IDLE and false while dragging or settling.
        page.scrollState = newState;

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            page.postDelayedCallback(true);
        } else {
            page.postDelayedCallback(false);
        }
    }
}
