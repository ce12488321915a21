/*
 * Loads the next invite page when asked for more, or only stops the refresh spinner while a load
 * is already running.
 */
package app.listeners;

import app.share.InviteListFragment;

import ui.widget.BaseTask;

public class LoadMoreTask extends BaseTask {

    public final InviteListFragment owner;

    public LoadMoreTask(InviteListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        if (owner.loading) {
            owner.swipeRefresh.setRefreshing(false);
        } else {
            // The page is pre-incremented, so page 3 becomes 4 and page 4 is requested.
            owner.loadPage(++owner.page);
        }
    }
}
