/*
 * Loads the next page of the home feed when scrolling stops on the last item and the feed has not
 * reached its end. It also tells the fragment whether it may refresh: scheduleRefresh(true) when
 * idle, and false while dragging or settling. The raw scroll state is stored in the fragment's
 * category field.
 */
package app.homefeed.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.FeedFragment;

import com.beldetia.homepage.presenter.HomePageDataMgr;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final FeedFragment owner;

    public LoadMoreScrollListener(final FeedFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        owner.category = newState;
        if (newState == 0) {
            // State 0 is SCROLL_STATE_IDLE. The layout manager must be a LinearLayoutManager. The
            // check compares the last visible position with the final index; with 30 items it
            // needs position 29.
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1) {
                FeedFragment feed = owner;
                if (!feed.endReached) {
                    // gridSpan is cleared and the adapter refreshed before the request. The page
                    // key comes from the channel's cache, and 30 and 4 are passed as the last
                    // arguments.
                    feed.adapter.gridSpan = 0;
                    feed.adapter.notifyDataSetChanged();
                    FeedFragment fragment = owner;
                    String tag = HomePageDataMgr.TAG;
                    fragment.requestData(false, HomePageDataMgr.HomePageCacheHolder.instance.getNextPage(Category.buildPrefixKey(fragment.channelId)), 30, 4);
                }
            }
            owner.scheduleRefresh(true);
        } else {
            owner.scheduleRefresh(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
