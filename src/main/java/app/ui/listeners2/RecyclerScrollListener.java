/*
 * Drives paging and pull-to-refresh for HomeVideoFragment from scroll-state changes. When
 * scrolling stops on the last item and the fragment has more data, it shows the footer's loading
 * state and requests the next page at the data manager's stored page index. Refresh is enabled
 * only while the list is idle.
 */
package app.ui.listeners2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import app.home2.HomeVideoFragment;

public class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    public final HomeVideoFragment fragment;

    public RecyclerScrollListener(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The fragment's position field receives the raw scroll state, not an item index.
        fragment.position = newState;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Any other layout manager returns early, which leaves refresh in whatever state it
            // had.
            if (!(layoutManager instanceof LinearLayoutManager)) {
                return;
            }
            int lastVisibleItem = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition(); //最后一项的位置
            int totalItemCount = recyclerView.getLayoutManager().getItemCount();
            // A load starts only when the very last item is visible. For example, with 20 items, a
            // last visible index of 19 triggers it and 18 does not.
            if(lastVisibleItem == (totalItemCount - 1) && fragment.hasMore) {
                fragment.adapter.footerState = 0;
                fragment.adapter.notifyDataSetChanged();
                final HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
                int pageIndex = dataMgr.getPageIndex(fragment.mKey);
                // The page index comes from the shared manager for the fragment's key, and each
                // request asks for 30 items.
                fragment.requestData(false, pageIndex, 30);
            }
            fragment.setRefreshEnabled(true);
        } else {
            fragment.setRefreshEnabled(false);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
