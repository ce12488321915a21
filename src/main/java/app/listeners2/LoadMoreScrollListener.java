/*
 * Loads the next page of friends when the share page's friend list stops scrolling with its last
 * item visible. The fragment's loadingFriends and hasMoreFriends flags block duplicate or useless
 * requests, and friendPage is incremented before it is passed to loadFriends.
 */
package app.listeners2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui8.ShareFragment;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final ShareFragment page;

    public LoadMoreScrollListener(ShareFragment page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The layout manager must be a LinearLayoutManager, or this cast throws.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Example: with 20 items and item 19 the last one visible, a request goes out
                // unless a load is running or no more pages exist.
                if (lastVisibleItem == totalItemCount - 1 && !page.loadingFriends && page.hasMoreFriends) {
                    page.loadFriends(++page.friendPage);
                }
            }
        }
    }
}
