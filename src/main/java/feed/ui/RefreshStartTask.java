/*
 * Starts a refresh from code: it shows the spinner explicitly, then loads the host feed with true.
 */
package feed.ui;

import feed.FeedFragment;

public class RefreshStartTask implements Runnable
{
    public final FeedFragment host;

    public RefreshStartTask(FeedFragment owner)
    {
        this.host = owner;
    }

    @Override
    public void run()
    {
        this.host.refreshLayout.setRefreshing(true);
        this.host.loadData(true);
    }
}
