/*
 * Connects the swipe-to-refresh gesture to MsgCollectListActivity.loadCollectList, so the list
 * reloads each time the user pulls down.
 */
package app.group;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chat8.MsgCollectListActivity;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MsgCollectListActivity host;

    public RefreshListener(MsgCollectListActivity layoutRes) {
        this.host = layoutRes;
    }

    @Override
    public void onRefresh() {
        this.host.loadCollectList();
    }
}
