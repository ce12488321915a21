/*
 * Connects pull gestures to GroupApplyDialog.requestApplyList. Pulling down passes true, which
 * replaces the loaded users and counts. Pulling up passes false, which merges new users into the
 * existing list.
 */
package app.vcall.ui;

import android.widget.ListView;

import app.refresh.PullRefreshLayout;

public class ListLoadingListener implements PullRefreshLayout.LoadCallback<ListView> {
    public final GroupApplyDialog owner;

    public ListLoadingListener (GroupApplyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullRefreshLayout<ListView> refreshView) {
        owner.requestApplyList(true);
    }

    @Override
    public void onLoadMore(PullRefreshLayout<ListView> refreshView) {
        owner.requestApplyList(false);
    }
}
