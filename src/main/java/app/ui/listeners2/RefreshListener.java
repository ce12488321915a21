/*
 * Connects a pull-to-refresh gesture on a SwipeRefreshLayout to refreshData on the stored list
 * fragment.
 */
package app.ui.listeners2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home2.BaseListFragment;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	public final BaseListFragment target;

	public RefreshListener(BaseListFragment target) {
		this.target = target;
	}

	@Override
	public void onRefresh() {
		target.refreshData();
	}
}
