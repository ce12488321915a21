/*
 * Scroll listener for the topic detail list. When the last item is visible and the activity's
 * endReached flag is set, it puts the adapter into its loading state and requests more topic data.
 */
package app.topic.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listdetail.HomeCardAdapter;
import app.listdetail.TopicDetailActivity;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final TopicDetailActivity activity;

    public LoadMoreScrollListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        super.onScrollStateChanged(recyclerView, newState);

        // This check runs on every scroll state change, not only when scrolling stops, so a single
        // scroll gesture can send more than one request.
        int lastVisibleItemPostion = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

        int itemCount = recyclerView.getLayoutManager().getItemCount();

        // Load more once the last item is visible.
        if (activity.endReached && lastVisibleItemPostion == itemCount - 1) {
            HomeCardAdapter adapter = activity.adapter;

            // loadState is set before notifyDataSetChanged so the redraw shows the loading row
            // before the request starts.
            adapter.loadState = 0;
            adapter.notifyDataSetChanged();

            activity.requestTopicData();
        }
    }
}
