/*
 * Starts a topic-list reload by turning on the refresh indicator, then sending an ItemListRequest
 * whose TopicListCallback is bound to the same activity.
 */
package ui.listeners;

import topic.TopicListActivity;
import topic.TopicListCallback;

import app.request21.ItemListRequest;

import com.beldetia.common.http.HttpManager;

public class RefreshRunnable implements Runnable {
    public final TopicListActivity holder;

    public RefreshRunnable(TopicListActivity holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        TopicListActivity activity = holder;
        activity.refreshLayout.setRefreshing(true);
        // A fresh callback and request are built on every run, so repeated refreshes send separate
        // requests.
        TopicListCallback callback = new TopicListCallback(activity);
        ItemListRequest req = new ItemListRequest(callback);
        HttpManager.getInstance().send(req);
    }
}
