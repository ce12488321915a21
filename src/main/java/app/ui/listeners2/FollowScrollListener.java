/*
 * Drives paging and refresh timing for the follow list from RecyclerView scroll states. Every
 * state change is stored on the host. When scrolling stops with the last item visible, it asks the
 * shared FollowDataManager whether more can be loaded; if so, it sets bit 8 in the manager's
 * loadFlags, dispatches ON_START_LOAD, and requests either a live banner page or a room page, with
 * the results going to the host's uiHandler. An idle state then sets needsReload and schedules a
 * refresh, and any other state clears needsReload.
 */
package app.ui.listeners2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.follow.manager.FollowDataManager;

import app.home2.VideoFollowFragment;

import java.util.Objects;

/**
 * 滑动 监听
 */
public class FollowScrollListener extends RecyclerView.OnScrollListener
{
    public final VideoFollowFragment host;

    public FollowScrollListener(VideoFollowFragment host) {
        this.host = host;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // host.position receives the scroll state constant, not an item index.
        host.position = newState;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 滑到最后一项时加载更多
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // This assumes a LinearLayoutManager; any other manager makes the cast throw. Example:
            // with 20 items, more is loaded only when item 19 is the last visible one.
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            int layoutManagerItemCount = recyclerView.getLayoutManager().getItemCount();
            if (lastPosition == layoutManagerItemCount - 1) {
                FollowDataManager manager = FollowDataManager.Holder.instance;
                if ((!manager.isLoading() && !manager.isFinished())
                        && (manager.canLoadLive() || manager.canLoadFollow()))
                {
                    Objects.requireNonNull(host);
                    if (!manager.isLoading() && !manager.isFinished()) {
                        if (!manager.isFinished()) {
                            manager.loadFlags |= 8;
                            manager.dispatchEvent(FollowDataManager.UICallback.Event.ON_START_LOAD);
                        }
                        // Live banners are requested only when the manager allows live loading and
                        // is in live-only mode; otherwise the follow room list is tried. The two
                        // requests use codes 1000 and 1001 on the same handler.
                        if (manager.canLoadLive() && manager.isLiveOnly()) {
                            int idx = HomePageDataMgr.DataMgrHolder.instance.getPage("10");
                            host.pageCache.requestBannerList(host.uiHandler, 1000, false, idx, 30, 1);
                        } else if (manager.canLoadFollow()) {
                            String indexStr = "41";
                            int idx = HomePageDataMgr.DataMgrHolder.instance.getPage(indexStr);
                            host.pageCache.requestRoomList(host.uiHandler, 1001, false, indexStr, idx, 1, null);
                        }
                    }
                }
            }
            // 识别静止状态
            host.needsReload = true;
            // This runs on every idle stop, whether or not a page was requested.
            host.scheduleRefresh(true);
        } else { // 识别滚动状态
            // Any non-idle state, dragging or settling, clears the reload flag and schedules the
            // refresh with false.
            host.needsReload = false;
            host.scheduleRefresh(false);
        }
    }
}
