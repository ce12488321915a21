/*
 * Requests the next recommend page when asked for more, or stops the spinner while a load is
 * already running.
 */
package app.listeners;

import app.share.RecommendListFragment;

import ui.widget.BaseTask;

public class RefreshLoadMoreTask extends BaseTask {

    public final RecommendListFragment owner;

    public RefreshLoadMoreTask(RecommendListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        if (owner.loading) {
            owner.swipeRefresh.setRefreshing(false);
        } else {
            // owner.page advances before the call, so from page 1 it becomes 2 and page 2 is
            // loaded.
            owner.loadPage(++owner.page);
        }
    }
}
