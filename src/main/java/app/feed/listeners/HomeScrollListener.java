/*
 * Uses the RecyclerView scroll state to drive paging and refresh scheduling for the home list
 * fragment. Each state change is stored on the fragment. Coming to rest at the last item may
 * trigger a page request, and every state change reschedules the fragment's refresh.
 */
package app.feed.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.ui.HomeListFragment;

import com.beldetia.user.global.adapter.GlobalThreeAdapter;

public class HomeScrollListener extends RecyclerView.OnScrollListener {
    public final HomeListFragment fragment;

    public HomeScrollListener(HomeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // tabIndex receives the raw scroll state, not a tab number.
        fragment.tabIndex = newState;
        // State 0 is RecyclerView's idle state. With 20 items, the request fires only when
        // position 19 is the last visible one and hasMore is false.
        if (newState == 0) {
            // The cast requires the list to use a LinearLayoutManager; any other layout manager
            // throws ClassCastException here.
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1 && !fragment.hasMore) {
                GlobalThreeAdapter adapter = fragment.adapter;
                // The adapter's view mode is reset and the whole list redrawn before the page is
                // requested.
                adapter.viewMode = 0;
                adapter.notifyDataSetChanged();
                fragment.requestPage(false);
            }
            // Idle schedules the refresh with true; dragging and settling reach the call below
            // with false.
            fragment.scheduleRefresh(true);
            return;
        }
        fragment.scheduleRefresh(false);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
