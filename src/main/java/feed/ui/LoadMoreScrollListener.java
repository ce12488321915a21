/*
 * Watches the host feed's grid and requests more data when scrolling settles with the final item
 * visible. It also reports every scroll-state change to the host as idle or not idle.
 */
package feed.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import feed.FeedFragment;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener
{
    public final FeedFragment host;

    public LoadMoreScrollListener(FeedFragment owner)
    {
        host = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int state)
    {
        super.onScrollStateChanged(rv, state);

        if (state == RecyclerView.SCROLL_STATE_IDLE)
        {
            // The cast assumes the RecyclerView was given a GridLayoutManager; any other manager
            // throws here.
            GridLayoutManager layoutManager = (GridLayoutManager) rv.getLayoutManager();

            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            int totalItemCount = rv.getLayoutManager().getItemCount();

            // Fires only when the last adapter index is visible, for example index 19 of 20 items.
            // The isLoading check stops a second request while one is in flight, and hasMore stops
            // requests once the host reports no further data.
            if (lastVisibleItem == totalItemCount - 1 && !host.isLoading && host.hasMore)
            {
                // Resets the footer state and redraws before loadData(false) runs.
                host.feedAdapter.footerState = 0;
                host.feedAdapter.notifyDataSetChanged();
                host.loadData(false);
            }
        }

        // Runs after the load check on every state change, so the host's idle flag tracks the
        // scroll state even when nothing is loaded.
        if (state == RecyclerView.SCROLL_STATE_IDLE)
        {
            host.setScrollIdle(true);
        } else
        {
            host.setScrollIdle(false);
        }
    }
}
