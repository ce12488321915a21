/*
 * Restarts the video list from its first page on pull-to-refresh.
 */
package app.follow.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.follow.fragment.VideoDynamicFragment;

/**
 * 视频列表下拉刷新监听器
 */
public class VideoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final VideoDynamicFragment fragment;

    public VideoRefreshListener(VideoDynamicFragment f) {
        this.fragment = f;
    }

    @Override
    public void onRefresh() {
        // Ignored while a refresh or load is running; otherwise the cursor is cleared so later
        // load-more calls start over, and item animations are switched off for the reload.
        if (fragment.refreshing || fragment.loading) {
            return;
        }
        fragment.refreshing = true;
        fragment.recyclerView.setItemAnimator(null);
        fragment.cursor = "";
        fragment.loadData("");
    }
}
