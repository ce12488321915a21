/*
 * Turns on the owner's refresh indicator and then loads the first page of the feed. The spinner is
 * set before loading starts.
 */
package app.homefeed.callbacks;

import app.home.FeedFragment;

public class RefreshRunnable implements Runnable {
    public final FeedFragment owner;

    public RefreshRunnable(final FeedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshLayout.setRefreshing(true);
        FeedFragment.loadFirstPage(owner);
    }
}
