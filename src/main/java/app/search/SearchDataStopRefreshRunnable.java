/*
 * Turns off the fragment's swipe-refresh indicator when run; a null layout, or one that is not
 * refreshing, is left untouched, so running it twice is harmless.
 */
package app.search;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.search.fragment.SearchDataFragmentV2;

public class SearchDataStopRefreshRunnable implements Runnable {

    public final SearchDataFragmentV2 fragment;

    public SearchDataStopRefreshRunnable(SearchDataFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SwipeRefreshLayout refreshLayout = fragment.swipeRefreshLayout;
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
