/*
 * Calls the subclass's onReachBottom from onScrolled once the list is at its end, so a subclass
 * can load the next page there.
 */
package app.letter.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView scroll listener that triggers a callback when scrolled to the bottom.
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public abstract void onReachBottom();

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The list must still be able to scroll up, so a list too short to scroll never fires.
        // This fires again on each scroll event that ends at the bottom.
        if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
            onReachBottom();
        }
    }
}
