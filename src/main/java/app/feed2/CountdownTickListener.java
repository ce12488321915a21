/*
 * Feeds each countdown tick into the fragment's header item and redraws the header, then reloads
 * the fragment when the timer finishes.
 */
package app.feed2;

import app.util.CountdownTimer;

import api.model.StatsInfo;

public class CountdownTickListener implements CountdownTimer.TickListener {
    public final FeedFragment host;

    public CountdownTickListener(FeedFragment host) {
        this.host = host;
    }

    @Override
    public void onTick(long timestampMillis) {
        if (host.headerItem != null) {
            // Milliseconds are truncated to whole seconds, so 59,400 becomes 59.
            host.headerItem.timestamp = timestampMillis / 1000;
        }
        StatsInfo info = host.headerItem;
        if (host.adapter != null) {
            host.adapter.insertHeader(info);
        }
    }

    @Override
    public void onFinish() {
        host.reload();
    }
}
