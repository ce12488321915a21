/*
 * Asks the owning ExclusiveListFragment for its next page when the list requests more items,
 * unless a load is already running.
 */
package app.listeners;

import app.share.ExclusiveListFragment;

import ui.widget.BaseTask;

public class IncrementTask extends BaseTask {
    public final ExclusiveListFragment owner;

    public IncrementTask(ExclusiveListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        ExclusiveListFragment fragment = this.owner;
        // Without this guard, repeated load-more calls during a pending request would advance page
        // again and skip pages that were never fetched.
        if (!fragment.loading) {
            fragment.page++;
            fragment.loadPage();
        }
    }
}
