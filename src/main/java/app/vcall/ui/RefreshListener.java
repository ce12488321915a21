/*
 * Swipe-to-refresh listener that reloads the feed from the start through loadPage(true).
 */
package app.vcall.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.audience.HomeFeedActivity;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HomeFeedActivity activity;

    public RefreshListener(HomeFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadPage(true);
    }
}
