/*
 * Forwards a swipe-to-refresh gesture to GenderVideoActivity.loadMoreData for the held page; the
 * layout already shows its spinner for a user swipe.
 */
package app.home.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.lanvalin.GenderVideoActivity;

public class GenderRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final GenderVideoActivity page;

    public GenderRefreshListener(GenderVideoActivity activity) {
        this.page = activity;
    }

    @Override
    public void onRefresh() {
        GenderVideoActivity.refresh(page);
    }
}
