/*
 * Swipe-to-refresh handler that keeps the spinner showing and asks the playground activity to
 * reload its data with argument 1.
 */
package app.live.ui3;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.main.PlaygroundActivity;

public class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final PlaygroundActivity activity;

    public PullRefreshListener(PlaygroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The indicator is switched on before refreshData is called.
        this.activity.refreshLayout.setRefreshing(true);
        this.activity.refreshData(1);
    }
}
