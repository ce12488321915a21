/*
 * Ties the tag fragment's refresh scheduling to the scroll state, and loads the next page when the
 * list reaches its bottom while more data exists.
 */
package app.search;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.search.fragment.SearchTagDataFragment;

import app.session.ApiClient;

public class SearchTagScrollListener extends RecyclerView.OnScrollListener {

    public final SearchTagDataFragment fragment;

    public SearchTagScrollListener(SearchTagDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.scheduleRefresh(true);
        } else {
            fragment.scheduleRefresh(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (fragment.hasMore && ApiClient.isScrolledToBottom(fragment.recyclerView)) {
            // A dy of 0 is skipped, so onScrolled calls that report no movement, as RecyclerView
            // sends after layout, do not trigger a load; before loading, the adapter's columnCount
            // is reset to 0 and the whole list is redrawn.
            if (dy != 0) {
                fragment.adapter.columnCount = 0;
                fragment.adapter.notifyDataSetChanged();
                fragment.loadData(false);
            }
        }
    }
}
