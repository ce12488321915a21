/*
 * Watches a RecyclerView for BagGoodsFragment, pausing polling while the list scrolls and loading
 * the next page at the end of the list. onScrolled records the last visible adapter position, and
 * onScrollStateChanged reads that value when scrolling stops to decide whether to request another
 * page. The fragment's pollRunnable is removed while the list is dragged or settling and posted
 * again once the list is idle.
 */
package app.dratanix.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.bag.BagGoodsFragment;

public class ScrollPagingListener extends RecyclerView.OnScrollListener {
    /**
     * Highest visible adapter position from the latest onScrolled; it stays 0 until the first
     * scroll.
     */
    public int lastVisiblePosition;
    /**
     * Reused buffer, sized once to the span count of the staggered layout on first use.
     */
    public int[] lastPositions;
    public final BagGoodsFragment owner;

    public ScrollPagingListener(BagGoodsFragment bagGoodsFragment) {
        this.owner = bagGoodsFragment;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // States 1 and 2 are SCROLL_STATE_DRAGGING and SCROLL_STATE_SETTLING; 0 is
        // SCROLL_STATE_IDLE.
        if (newState == 1 || newState == 2) {
            BagGoodsFragment fragment = this.owner;
            String logTag = BagGoodsFragment.argKey;
            fragment.mainHandler.removeCallbacks(fragment.pollRunnable);
        } else if (newState == 0) {
            BagGoodsFragment fragment = this.owner;
            String logTag = BagGoodsFragment.argKey;
            // Polling starts again on each change to idle.
            fragment.mainHandler.post(fragment.pollRunnable);
        }
        // Span assignments are recomputed and item decorations redrawn only once the staggered
        // list is at rest.
        if (newState == 0 && (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
            ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).invalidateSpanAssignments();
            this.owner.recyclerView.invalidateItemDecorations();
        }
        // Paging runs only for GridLayoutManager. StaggeredGridLayoutManager is not a subclass of
        // it, so staggered lists never page here.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int childCount = gridLayoutManager.getChildCount();
            int itemCount = gridLayoutManager.getItemCount();
            if (childCount > 0) {
                BagGoodsFragment bagGoodsFragment = this.owner;
                // load the next page once the last item is visible and scrolling stopped
                if (bagGoodsFragment.isLoading || !bagGoodsFragment.isRefreshing || newState != 0 || this.lastVisiblePosition < itemCount - 1) {
                    return;
                }
                // Set before loadData, so later idle events skip paging until the fragment clears
                // it.
                bagGoodsFragment.isLoading = true;
                bagGoodsFragment.recyclerView.smoothScrollToPosition(bagGoodsFragment.adapter.getItemCount() - 1);
                BagGoodsFragment fragment = this.owner;
                // The page is advanced before loadData, which uses it for the request.
                fragment.page++;
                fragment.loadData();
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int lastPosition;
        super.onScrolled(recyclerView, dx, dy);
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (this.lastPositions == null) {
                this.lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            }
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(this.lastPositions);
            int[] positions = this.lastPositions;
            String logTag = BagGoodsFragment.argKey;
            // positions[0] seeds the maximum; each span reports its own last visible item.
            int maxPosition = positions[0];
            for (int position : positions) {
                if (position > maxPosition) {
                    maxPosition = position;
                }
            }
            lastPosition = maxPosition;
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            lastPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        } else {
            // Other layout managers leave lastVisiblePosition unchanged.
            return;
        }
        this.lastVisiblePosition = lastPosition;
    }
}
