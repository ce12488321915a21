/*
 * Handles a swipe-to-refresh by reloading DalneZaActivity's data with loadData(true), unlike the
 * scroll listener's loadData(false).
 */
package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dalneza.DalneZaActivity;

public class DalneZaRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final DalneZaActivity activity;

    public DalneZaRefreshListener(DalneZaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadData(true);
    }
}
