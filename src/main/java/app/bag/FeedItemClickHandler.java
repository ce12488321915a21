package app.bag;

import android.view.View;

import app.live.model.LiveTaskItem;

/** Told when a task item of the feed is clicked. */
public interface FeedItemClickHandler {
    void onItemClick(LiveTaskItem item, View view);
}
