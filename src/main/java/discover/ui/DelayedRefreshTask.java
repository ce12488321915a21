/*
 * Timer callback that loads the next discover page when it fires, unless a load is already running
 * or the page index is 0.
 */
package discover.ui;

import ui.widget.BaseTask;

import app.discover.DiscoverActivity;

public class DelayedRefreshTask extends BaseTask {
    public final DiscoverActivity activity;

    public DelayedRefreshTask(DiscoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeout() {
        DiscoverActivity activity = this.activity;
        if (!activity.loading && activity.pageIndex != 0) {
            // Footer status 0 is set and the adapter notified before the load starts, so the list
            // redraws with the new footer state first.
            activity.footerProvider.setStatus(0);
            activity.adapter.notifyDataSetChanged();
            activity.loadNextPage();
        }
    }
}
