/*
 * Scroll listener for the playground activity's staggered grid. When scrolling settles near the
 * top, it has the host's layout manager recompute span assignments. Pull-to-refresh is enabled
 * only while the list is idle. On scroll steps while no load runs and hasMore is false, it resets
 * the adapter's load state, redraws every item and calls loadData with a page from
 * HomePageDataMgr.
 */
package app.live.ui3;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import app.list.ScrollUtils;
import app.main.PlaygroundActivity;

import java.nio.charset.StandardCharsets;

/**
 * Keeps the grid layout tidy, toggles refresh and loads more items while scrolling.
 */
public class PlaygroundScrollListener extends RecyclerView.OnScrollListener {

    public final PlaygroundActivity host;

    public PlaygroundScrollListener(PlaygroundActivity host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The cast expects a StaggeredGridLayoutManager; any other layout manager throws
            // ClassCastException here.
            StaggeredGridLayoutManager m =
                    (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // The array gets one first-visible position per span, so it is sized for two spans.
            int[] positions = new int[2];
            m.findFirstVisibleItemPositions(positions);
            // Only the first span's position is checked, and only positions 0 or 1 trigger the
            // recompute.
            if (positions[0] == 0 || positions[0] == 1) {
                host.layoutManager.invalidateSpanAssignments();
            }
        }
        // Refresh is only allowed while the list is idle
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            host.setRefreshEnabled(true);
        } else {
            host.setRefreshEnabled(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Returns while a load is running or while hasMore is true, so loading goes ahead only
        // when both flags are false.
        if (host.isLoading || host.hasMore) return;
        // Also stops when ScrollUtils reports that the list cannot scroll.
        if (!ScrollUtils.isScrollable(host.recyclerView)) return;
        // The load state is set before the full-range notify so every bound item redraws with the
        // new state.
        host.adapter.loadState = 0;
        host.adapter.notifyItemRangeChanged(0, host.adapter.getItemCount());
        // The page key is decoded with the repeating two-byte XOR before HomePageDataMgr looks it
        // up.
        byte[] data = {55, -89};
        byte[] key = {3, -107};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        host.loadData(false,
                HomePageDataMgr.Holder.INSTANCE.getPage(new String(data, StandardCharsets.UTF_8)),
                30, 4);
    }
}
