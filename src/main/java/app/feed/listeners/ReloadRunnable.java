/*
 * Starts a video list reload from code. It shows the refresh spinner, then calls the same reload
 * as a swipe.
 */
package app.feed.listeners;

import app.home.ui.VideoListActivity;

public class ReloadRunnable implements Runnable {
    public final VideoListActivity activity;

    public ReloadRunnable(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Turning the spinner on does not trigger the refresh listener, so refreshList must still
        // be called.
        this.activity.refreshLayout.setRefreshing(true);
        this.activity.refreshList();
    }
}
