/*
 * Handles a swipe-to-refresh gesture on the video list by asking the activity to reload its list.
 */
package app.feed.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home.ui.VideoListActivity;

public class ReloadRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final VideoListActivity activity;

    public ReloadRefreshListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshList();
    }
}
