/*
 * Loads more items into the staggered home fragment when scrolling stops and the final item is the
 * last visible one in either of two spans, provided the fragment reports more data. It clears the
 * adapter's list state and refreshes it before calling loadData(false).
 */
package app.homefeed.callbacks;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.home.FeedAdapter;
import app.home.HomeStaggeredFragment;

public class StaggeredScrollListener extends RecyclerView.OnScrollListener {

    public final HomeStaggeredFragment owner;

    public StaggeredScrollListener(HomeStaggeredFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Only the idle state 0 is acted on; dragging and settling return at once.
        if (newState != 0) {
            return;
        }

        // The array takes one last-visible position per span, so the layout is expected to have
        // two spans; StaggeredGridLayoutManager rejects an array shorter than its span count.
        int[] lastVisibleItemPositions = new int[2];
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)
                recyclerView.getLayoutManager();
        layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);

        int itemCount = recyclerView.getLayoutManager().getItemCount();

        boolean bottomReached = false;
        // Either span ending on the final item counts as reaching the bottom: with 20 items,
        // positions {19, 18} or {17, 19} both match.
        if (itemCount > 0 && lastVisibleItemPositions[0] == itemCount - 1) {
            bottomReached = true;
        }
        if (lastVisibleItemPositions[1] == itemCount - 1) {
            bottomReached = true;
        }

        if (bottomReached) {
            HomeStaggeredFragment fragment = owner;
            if (fragment.hasMore) {
                FeedAdapter adapter = fragment.adapter;
                // listState is zeroed and the adapter redrawn before the load is started.
                adapter.listState = 0;
                adapter.notifyDataSetChanged();
                owner.loadData(false);
            }
        }
    }
}
