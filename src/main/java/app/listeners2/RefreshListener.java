/*
 * Pull-to-refresh handler that restarts the notice list at page 1 and reloads it, and does nothing
 * while the activity reports a load already in progress.
 */
package app.listeners2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui8.NoticeListActivity;

/**
 * 下拉刷新监听器
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    public final NoticeListActivity owner;

    public RefreshListener(NoticeListActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onRefresh() {
        if (!owner.isLoading) {
            owner.pageIndex = 1;
            owner.loadNotices();
        }
    }
}
