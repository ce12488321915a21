/*
 * Scroll listener for the video list. On every scroll-state change it stores the new state and
 * reschedules refresh, passing true only when scrolling stops. On each scroll it requests the next
 * page once the list reaches the bottom, as long as the fragment is not already loading and still
 * has more data.
 */
package app.ui.listeners2;

import androidx.recyclerview.widget.RecyclerView;

import app.session.ApiClient;
import app.chat.listener2.ViewUtils;
import app.home2.HomeVideoFragment2;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.adapter.VideoNewAdapter;

/** HomeVideoFragment2 的列表滚动监听器 */
public class VideoScrollListener extends RecyclerView.OnScrollListener {

    public final HomeVideoFragment2 owner;

    public VideoScrollListener(HomeVideoFragment2 fragment) {
        this.owner = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        super.onScrollStateChanged(rv, newState);

        // Stores the raw RecyclerView scroll state; 0 is the idle state.
        owner.scrollPosition = newState;

        // 滚动停止时传入 true
        if (newState == 0) {
            owner.scheduleRefresh(true);
            return;
        }
        owner.scheduleRefresh(false);
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);

        HomeVideoFragment2 fragment = owner;
        String tag = HomeVideoFragment2.TAG;

        // Prevents duplicate requests: nothing loads while a load is in flight or after hasMore
        // has turned false.
        if (fragment.loading || !fragment.hasMore) return;

        boolean isRvReady = ApiClient.isScrolledToBottom(fragment.recyclerView);
        if (!isRvReady) return;

        // 重置卡片索引计数器
        VideoNewAdapter adapter = fragment.adapter;
        adapter.lastCardIndex = 0;
        // Runs only after the bottom check has passed, so the counter reset and full rebind happen
        // once per page request.
        adapter.notifyDataSetChanged();

        // 分页加载更多
        String dataTag = HomePageDataMgr.TAG;
        HomePageDataMgr dataMgr = HomePageDataMgr.DataMgrHolder.instance;

        // Requests the next page for the fragment's category, using a page key computed from
        // HomePageDataMgr state, with 30 and 4 as the remaining arguments.
        fragment.requestData(false, ViewUtils.lookupPage(new StringBuilder(), fragment.categoryId, "", dataMgr), 30, 4);
    }
}
