/*
 * Asks InterestVideoActivity for more data when the list comes to rest with its last item visible,
 * but only when isLoading is false and hasMore is true.
 */
package app.listener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dalneza.InterestVideoActivity;

public class InterestVideoLoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final InterestVideoActivity activity;

    public InterestVideoLoadMoreScrollListener(InterestVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // State 0 is SCROLL_STATE_IDLE. With 20 items the test passes once the last visible
        // position is 19. The layout manager must be a GridLayoutManager, or the cast throws.
        if (newState == 0 && ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()
                == recyclerView.getLayoutManager().getItemCount() - 1) {
            if (!activity.isLoading && activity.hasMore) {
                // The adapter's viewIndex is reset to 0 and the list redrawn before
                // loadData(false) runs. The refresh paths call loadData(true) instead.
                activity.adapter.viewIndex = 0;
                activity.adapter.notifyDataSetChanged();
                activity.loadData(false);
            }
        }
    }
}
