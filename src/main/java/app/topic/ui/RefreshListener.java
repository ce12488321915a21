/*
 * Swipe-to-refresh callback that passes the held page to TopicFeedActivity's static refreshData.
 * It leaves the spinner state alone.
 */
package app.topic.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listdetail.TopicFeedActivity;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final TopicFeedActivity page;

    public RefreshListener(TopicFeedActivity page) {
        this.page = page;
    }

    @Override
    public void onRefresh() {
        // 刷新数据
        TopicFeedActivity.refreshData(page);
    }
}
