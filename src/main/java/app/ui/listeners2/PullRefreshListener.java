/*
 * Turns a pull-to-refresh gesture on the video follow list into a fresh load of the host
 * fragment's follow list.
 */
package app.ui.listeners2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home2.VideoFollowFragment;

/**
 * 下拉刷新监听
 */
public class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    public final VideoFollowFragment host;

    public PullRefreshListener(VideoFollowFragment host) {
        this.host = host;
    }

    @Override
    public void onRefresh() {
        host.loadFollowList();
    }
}
