/*
 * Keeps the fragment's autoRefresh flag and refresh scheduling in step with the scroll state of
 * its list.
 */
package app.search;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.search.fragment.SearchDataFragmentV2;

public class SearchDataScrollListener extends RecyclerView.OnScrollListener {

    public final SearchDataFragmentV2 fragment;

    public SearchDataScrollListener(SearchDataFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // When the list is idle, a refresh is always allowed, wherever the list stopped.
            fragment.scheduleRefresh(true);
            fragment.autoRefresh = true;
        } else {
            int i = SearchDataFragmentV2.DEFAULT_POSITION;
            // The cast needs a LinearLayoutManager or a subclass such as GridLayoutManager; any
            // other manager type throws ClassCastException.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            boolean b = false;
            if (layoutManager != null) {
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int state = recyclerView.getScrollState();
                // the last item is fully reached and the list has stopped
                if (visibleItemCount > 0
                        && lastPosition == totalItemCount - 1
                        && state == RecyclerView.SCROLL_STATE_IDLE) {
                    b = true;
                }
            }
            // Outside the idle branch, autoRefresh is true only when a non-empty list shows its
            // last item and reports an idle state; for example, 20 items with last visible
            // position 19 meet the position test.
            fragment.autoRefresh = b;
        }
    }
}
