/*
 * Starts a reload of NoticeListActivity from its first page, showing the refresh indicator.
 */
package app.listeners2;

import app.ui8.NoticeListActivity;

public class RefreshRunnable implements Runnable {
    public final NoticeListActivity owner;

    public RefreshRunnable(NoticeListActivity noticeListActivity) {
        this.owner = noticeListActivity;
    }

    @Override
    public void run() {
        this.owner.refreshLayout.setRefreshing(true);
        NoticeListActivity noticeListActivity = this.owner;
        // The indicator is shown even while a load is running. In that case pageIndex is left as
        // it is and no second load starts.
        if (!noticeListActivity.isLoading) {
            noticeListActivity.pageIndex = 1;
            noticeListActivity.loadNotices();
        }
    }
}
