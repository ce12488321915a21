/*
 * Pull-to-refresh callback for the member selection screen: pulling down calls loadData(true), and
 * reaching the end calls loadData(false).
 */
package app.ui.listeners2;

import app.home2.SelectMemberActivity;
import app.refresh.PullRefreshLayout;

public class PanelStateListener implements PullRefreshLayout.LoadCallback {
    public final SelectMemberActivity owner;

    public PanelStateListener(SelectMemberActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullRefreshLayout layout) {
        owner.loadData(true);
    }

    @Override
    public void onLoadMore(PullRefreshLayout layout) {
        owner.loadData(false);
    }
}
