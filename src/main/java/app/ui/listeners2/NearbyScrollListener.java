/*
 * Drives refresh scheduling and paging for the nearby-video list. Each scroll-state change is
 * stored in the host, and scheduled refresh is enabled only once scrolling stops. Each scroll step
 * checks whether the list has reached its bottom. If it has, no load is running and more pages
 * exist, it resets the adapter's card index, redraws the list and requests the next page.
 */
package app.ui.listeners2;

import androidx.recyclerview.widget.RecyclerView;

import app.session.ApiClient;
import app.home2.NearbyVideoFragment;
import app.chat.listener2.ViewUtils;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.adapter.VideoNearbyAdapter;

public class NearbyScrollListener extends RecyclerView.OnScrollListener {

    public final NearbyVideoFragment host;

    public NearbyScrollListener(NearbyVideoFragment host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        host.scrollPosition = newState;
        // Idle turns scheduled refresh on; dragging or settling turns it off until the list stops
        // again.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            host.scheduleRefresh(true);
        } else {
            host.scheduleRefresh(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The loading check keeps repeated scroll callbacks at the bottom from starting a second
        // request while one is running. The page number comes from a lookup by tab type, and 30
        // and 4 are passed as the last two arguments.
        if (!host.loading && host.hasMore && ApiClient.isScrolledToBottom(host.recyclerView)) {
            VideoNearbyAdapter adapter = host.adapter;
            adapter.lastCardIndex = 0;
            adapter.notifyDataSetChanged();
            HomePageDataMgr mgr = HomePageDataMgr.DataMgrHolder.INSTANCE;
            host.requestVideos(false, ViewUtils.lookupPage(new StringBuilder(), host.tabType, "", mgr), 30, 4);
        }
    }
}
