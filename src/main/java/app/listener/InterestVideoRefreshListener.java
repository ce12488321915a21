/*
 * Handles a swipe-to-refresh by reloading InterestVideoActivity's data with loadData(true), unlike
 * the scroll listener's loadData(false).
 */
package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dalneza.InterestVideoActivity;

public class InterestVideoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final InterestVideoActivity activity;

     public InterestVideoRefreshListener(InterestVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadData(true);
    }

}
