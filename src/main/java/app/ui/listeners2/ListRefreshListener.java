/*
 * On pull-to-refresh, posts a LoadDataTask to the refresh layout's message queue, so the reload
 * runs on a later pass of the UI thread instead of inside the gesture callback.
 */
package app.ui.listeners2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home2.WorldLiveFragment;

/**
 * 刷新监听实现
 */
public class ListRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    public final WorldLiveFragment host;

    public ListRefreshListener(WorldLiveFragment host) {
        this.host = host;
    }

    @Override
    public void onRefresh() {
        host.refreshLayout.post(new LoadDataTask(host));
    }
}
