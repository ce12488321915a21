package app.ui.listeners2;

import app.home2.SelectMemberActivity;
import app.widget.PullRefreshLayout;

public class PanelStateListener implements PullRefreshLayout.LoadCallback {
    public final SelectMemberActivity owner;

    public PanelStateListener(SelectMemberActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadStart(PullRefreshLayout layout) {
        owner.loadData(true);
    }

    @Override
    public void onLoadEnd(PullRefreshLayout layout) {
        owner.loadData(false);
    }
}
