/*
 * Paginates the topic video grid: when a scroll settles with the last item visible, it resets the
 * adapter's card position, rebinds every item and asks the fragment for the next page.
 */
package topicvideo;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.user.topic.adapter.TopicDetailVideoListAdapter;
import com.beldetia.user.topic.fragment.TopicDetailVideoListFragment;

public class TopicVideoScrollListener extends RecyclerView.OnScrollListener {
    public final TopicDetailVideoListFragment fragment;

    public TopicVideoScrollListener(TopicDetailVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Load the next page once scrolling stops on the last item
        if (newState == RecyclerView.SCROLL_STATE_IDLE && ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1 && !fragment.loading && fragment.hasMore) {
            TopicDetailVideoListAdapter adapter = fragment.adapter;
            // The loading and hasMore checks above stop a second request while one is running or
            // after the last page. The cast requires a GridLayoutManager, and any other layout
            // manager throws ClassCastException.
            adapter.cardPosition = 0;
            adapter.notifyDataSetChanged();
            fragment.loadData(false);
        }
    }
}
