/*
 * Loads the next page of the video list when scrolling comes to rest with the final item visible,
 * by calling the fragment's page data with false.
 */
package videolist2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvatix.video.chat.youtube.uplive.fragment.YouTubeVideoListFragment;

public class VideoListScrollListener extends RecyclerView.OnScrollListener {

    public final YouTubeVideoListFragment fragment;

    public VideoListScrollListener(YouTubeVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Checking only at rest runs the test once per scroll instead of on every scrolled frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The cast requires a LinearLayoutManager on this RecyclerView; another layout manager
            // would throw ClassCastException here.
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findLastVisibleItemPosition();
            int totalItemCount = recyclerView.getLayoutManager().getItemCount();
            // Load the next page once the last item is shown and the list holds more than seven items.
            if (totalItemCount > 0 && lastVisibleItemPosition == (totalItemCount - 1)) {
                // For example, 10 items with position 9 visible triggers a load, while 5 items
                // with position 4 visible does not.
                if (totalItemCount > 7) {
                    fragment.pageData.load(false, null);
                }
            }
        }

    }
}
