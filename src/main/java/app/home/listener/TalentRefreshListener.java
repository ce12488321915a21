/*
 * Forwards a swipe-to-refresh gesture to TalentVideoActivity.triggerRefresh for the held page; the
 * layout already shows its spinner for a user swipe.
 */
package app.home.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.lanvalin.TalentVideoActivity;

public class TalentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final TalentVideoActivity page;

    public TalentRefreshListener(TalentVideoActivity activity) {
        this.page = activity;
    }

    @Override
    public void onRefresh() {
        TalentVideoActivity.triggerRefresh(page);
    }
}
