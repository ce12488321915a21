/*
 * Starts a refresh without a swipe, so it turns the spinner on itself before calling the same
 * loadMoreData as the swipe listener.
 */
package app.home.listener;

import app.lanvalin.GenderVideoActivity;

public class GenderRefreshRunnable implements Runnable {

    public final GenderVideoActivity page;

    public GenderRefreshRunnable(GenderVideoActivity activity) {
        this.page = activity;
    }

    @Override
    public void run() {
        page.refreshLayout.setRefreshing(true);
        GenderVideoActivity.refresh(page);
    }
}
