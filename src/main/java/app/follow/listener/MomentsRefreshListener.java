/*
 * Starts a pull-to-refresh of the moments list from an empty cursor, after releasing any video
 * player.
 */
package app.follow.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.follow.fragment.MomentsFragment;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;

/**
 * 动态页面下拉刷新监听器
 */
public class MomentsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MomentsFragment fragment;

    public MomentsRefreshListener(MomentsFragment f) {
        this.fragment = f;
    }

    @Override
    public void onRefresh() {
        // A refresh already running ignores the gesture; during a page load the spinner is hidden
        // and no second load starts.
        if (fragment.refreshing) {
            return;
        }
        if (fragment.loading) {
            fragment.refreshLayout.setRefreshing(false);
            return;
        }

        // The refreshing flag is set before loading so a repeat gesture hits the early return
        // above.
        fragment.refreshing = true;
        fragment.recyclerView.setItemAnimator(null);

        // 释放视频播放器
        KewlPlayerVideoHolder holder = fragment.videoHolder;
        if (holder != null) {
            holder.release();
        }

        fragment.loadData("");
    }
}
