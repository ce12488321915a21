/*
 * Runnable that turns on the page's swipe-refresh spinner before calling refreshData, so the
 * spinner is already showing when the refresh starts.
 */
package app.topic.ui;

import app.listdetail.TopicFeedActivity;

public class RefreshRunnable implements Runnable {
    public final TopicFeedActivity page;

    public RefreshRunnable(TopicFeedActivity page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.swipeRefreshLayout.setRefreshing(true);

        // 发起刷新
        TopicFeedActivity.refreshData(page);
    }
}
