/*
 * Keeps the fragment's scroll state in step with the list and drives paging. Each state change is
 * stored on the fragment and turns scheduled refresh on when the list settles idle and off while
 * it moves.
 */
package homepage.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.fragment.VideoGirlFragment;

import app.session.ApiClient;

/**
 * Tracks the list's scroll state and loads more data once the bottom is reached.
 **/
public class VideoGirlScrollListener extends RecyclerView.OnScrollListener {
    public final VideoGirlFragment fragment;

    public VideoGirlScrollListener(VideoGirlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        fragment.scrollState = newState;

        if(newState == RecyclerView.SCROLL_STATE_IDLE){  //SCROLL_STATE_IDLE是当屏幕停止滚动时
            fragment.scheduleRefresh(true);
        } else {
            fragment.scheduleRefresh(false);
        }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A page loads only when loading is false, hasMore is true and the list is at its bottom;
        // because loading is checked first, scroll events during a running load do nothing here.
        if (!fragment.loading && fragment.hasMore && ApiClient.isScrolledToBottom(fragment.recyclerView)) {

            fragment.adapter.gridSpan = 0;
            fragment.adapter.notifyDataSetChanged();
            fragment.loadData(false);
        }
    }
}
