/*
 * Forwards a pull-to-refresh gesture to the list fragment's page data by calling load with true,
 * the value also used after a search resets the cursor.
 */
package videolist2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvatix.video.chat.youtube.uplive.fragment.YouTubeVideoListFragment;

public class VideoListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final YouTubeVideoListFragment fragment;

    public VideoListRefreshListener(YouTubeVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.pageData.load(true, null);
    }
}
