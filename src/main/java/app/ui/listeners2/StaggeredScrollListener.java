/*
 * Handles scrolling of the main video grid, which uses a staggered layout. Each scroll state is
 * stored in the host, and scheduled refresh is turned on only while the list is idle. When the
 * span fix is enabled, spans are re-laid out once scrolling stops near the top. Reaching the
 * bottom with no load running and more pages available requests the next page of 20, unless the
 * stored page counter for the key is 1.
 */
package app.ui.listeners2;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.session.ApiClient;
import app.home2.MainVideoFragment;
import zalbero.AdapterRefreshTask;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.activity.adapter.MainVideoListAdapter;
import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;

public class StaggeredScrollListener extends RecyclerView.OnScrollListener {

    public final MainVideoFragment host;

    public StaggeredScrollListener(MainVideoFragment host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        host.savedPosition = newState;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (CommonsSDK.isSpanFixEnabled()) {
                // These arrays have two slots, one per column, and the layout manager rejects an
                // array shorter than its span count.
                int[] mFirstPositions = new int[2];
                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(mFirstPositions);
                mFirstPositions = new int[2];
                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(mFirstPositions);
                // Re-lay out the spans once the list is back at its top
                if (mFirstPositions[0] == 0 || mFirstPositions[0] == 1) {
                    host.layoutManager.invalidateSpanAssignments();
                }
            }
            host.scheduleRefresh(true);
        } else {
            host.scheduleRefresh(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!host.loading && host.hasMore && ApiClient.isScrolledToBottom(host.recyclerView)) {
            HomePageDataMgr mgr = HomePageDataMgr.DataMgrHolder.INSTANCE;
            // The page-counter key is rebuilt by XOR-ing each byte with a repeating two-byte mask.
            byte[] key = {-22};
            byte[] mask = {-37, -43};
            for (int i = 0, j = 0; i < key.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                key[i] ^= mask[j];
            }
            int total = mgr.getPage(new String(key, StandardCharsets.UTF_8));
            // A counter of 1 blocks load-more. With a counter of 2, an adapter refresh is posted
            // to the main handler and requestData(false, 2, 20, 4, false) is called.
            if (total != 1) {
                MainVideoListAdapter adapter = host.adapter;
                host.mainHandler.post(new AdapterRefreshTask(host, adapter));
                host.requestData(false, total, 20, 4, false);
            }
        }
    }
}
