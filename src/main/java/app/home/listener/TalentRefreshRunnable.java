/*
 * Starts a refresh without a swipe, so it turns the spinner on itself before calling the same
 * triggerRefresh as the swipe listener.
 */
package app.home.listener;

import app.lanvalin.TalentVideoActivity;

public class TalentRefreshRunnable implements Runnable {

    public final TalentVideoActivity page;

    public TalentRefreshRunnable(TalentVideoActivity activity) {
        this.page = activity;
    }

    @Override
    public void run() {
        page.refreshLayout.setRefreshing(true);
        TalentVideoActivity.triggerRefresh(page);
    }
}
