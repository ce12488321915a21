/*
 * Forwards a swipe-to-refresh gesture to the fragment's static refreshData, passing the fragment
 * held since construction; it keeps no state of its own.
 */
package topicvideo;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.user.topic.fragment.TopicDetailVideoListFragment;

public class TopicRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final TopicDetailVideoListFragment fragment;

    public TopicRefreshListener(TopicDetailVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        TopicDetailVideoListFragment.refreshData(fragment);
    }
}
