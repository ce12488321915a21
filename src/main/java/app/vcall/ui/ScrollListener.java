/*
 * Scroll listener for the feed grid. It loads the next page when scrolling stops on the last item,
 * and tells the activity whether the list is idle.
 */
package app.vcall.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audience.HomeCardAdapter;
import app.audience.HomeFeedActivity;

public class ScrollListener extends RecyclerView.OnScrollListener {
    public final HomeFeedActivity activity;

    public ScrollListener(HomeFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerview, int scrollstate) {
        super.onScrollStateChanged(recyclerview, scrollstate);
        // State 0 is RecyclerView.SCROLL_STATE_IDLE. A load starts only when the list is idle, the
        // last visible position equals itemCount - 1, no load is running and more pages exist. For
        // example, with 20 items and last visible position 19, a load starts.
        if (scrollstate == 0
                && ((GridLayoutManager) recyclerview.getLayoutManager())
                .findLastVisibleItemPosition() == (recyclerview.getLayoutManager()).getItemCount() - 1
                && !activity.loading
                && activity.hasMore) {
            HomeCardAdapter feedAdapter = activity.feedAdapter;
            // cardMode is set to 0 and the adapter is refreshed before the next page is requested.
            feedAdapter.cardMode = 0;
            feedAdapter.notifyDataSetChanged();
            activity.loadPage(false);
        }
        if (scrollstate == 0) {
            activity.postDelayedCallback(true);
        } else {
            activity.postDelayedCallback(false);
        }
    }
}
