/*
 * Maps pull gestures on the rank list to reloads. Pulling down calls loadRank(true) to replace the
 * list, and pulling up calls loadRank(false) to merge new entries into it.
 */
package app.vcall.rank;

import android.widget.ListView;

import app.refresh.PullRefreshLayout;

public class RefreshListener implements PullRefreshLayout.LoadCallback<ListView> {
    public final VCallRankDialog rankDialog;

    public RefreshListener(VCallRankDialog rankDialog) {
        this.rankDialog = rankDialog;
    }

    @Override
    public void onRefresh(PullRefreshLayout<ListView> pullRefreshLayout) {
        this.rankDialog.loadRank(true);
    }

    @Override
    public void onLoadMore(PullRefreshLayout<ListView> pullRefreshLayout) {
        this.rankDialog.loadRank(false);
    }
}
