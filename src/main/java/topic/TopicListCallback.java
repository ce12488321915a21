/*
 * Delivers the result of an item-list request to TopicListActivity and moves the UI work onto the
 * activity's main-thread handler. A code of 1 with an ItemListRequest.ItemResult appends its items
 * and takes its title; any other outcome reveals the empty view.
 */
package topic;

import android.view.View;

import app.media2.ResultCallback;

import app.request21.ItemListRequest;

public class TopicListCallback implements ResultCallback {

    public final TopicListActivity owner;

    public TopicListCallback(TopicListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, final Object data) {
        final int errorCode = code;
        owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The posted task can run after the activity has begun finishing or been
                // destroyed, so it returns before touching any views.
                if (owner.isFinishing() || owner.isDestroyed()) {
                    return;
                }

                // Runs on both success and failure, so the refresh spinner always stops.
                owner.refreshLayout.setRefreshing(false);

                if (errorCode == 1 && data != null && data instanceof ItemListRequest.ItemResult) {
                    // Items are appended, not replaced, so rows loaded earlier stay in the list.
                    owner.adapter.items.addAll(((ItemListRequest.ItemResult) data).items);
                    owner.adapter.notifyDataSetChanged();
                    owner.topicName = ((ItemListRequest.ItemResult) data).title;
                } else {

                    owner.emptyView.setVisibility(View.VISIBLE);

                }

            }
        });
    }
}
