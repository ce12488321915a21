/*
 * Runnable that reloads the topic video list by calling the fragment's static refreshData with the
 * fragment given at construction.
 */
package topicvideo;

import com.beldetia.user.topic.fragment.TopicDetailVideoListFragment;

public class TopicReloadTask implements Runnable {
    public final TopicDetailVideoListFragment fragment;

    public TopicReloadTask(TopicDetailVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TopicDetailVideoListFragment.refreshData(fragment);
    }
}
