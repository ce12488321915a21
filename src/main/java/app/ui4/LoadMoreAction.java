/*
 * Pagination hook for a BaseTask: each loadMore call advances the follow-list fragment's page and
 * asks it to load users, unless a load is already running.
 */
package app.ui4;

import app.follow.FollowListFragment;

import ui.widget.BaseTask;

public class LoadMoreAction extends BaseTask {
    public final FollowListFragment owner;

    public LoadMoreAction(FollowListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void loadMore() {
        FollowListFragment owner = this.owner;
        // Skipping while a load runs keeps one slow request from advancing the page twice.
        if (owner.loading) {
            return;
        }
        owner.page++;
        owner.loadUsers(false);
    }
}
