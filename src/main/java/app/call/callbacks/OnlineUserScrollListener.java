/*
 * Pages the online-user list. When scrolling stops with the last item fully visible after a
 * downward scroll, it shows the adapter footer and scrolls to it, then increments page and loads
 * data. The fragment's hasMore and loading flags gate each request.
 */
package app.call.callbacks;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misatec.fragment.BaseChatCallOnlineUserFragment;

public class OnlineUserScrollListener extends RecyclerView.OnScrollListener {
    public final BaseChatCallOnlineUserFragment fragment;
    /**
     * Holds the direction of the latest onScrolled delta: true only if dy was positive, so
     * reaching the end by an upward scroll loads nothing.
     */
    public boolean scrolledDown = false;

    public OnlineUserScrollListener(BaseChatCallOnlineUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Loads only when idle, with the last item fully visible, more data available, a downward
        // last scroll and no load running; a missing layout manager skips the check.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null
                && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1
                && fragment.hasMore && scrolledDown && !fragment.loading) {
            fragment.adapter.footerVisible = true;
            fragment.adapter.notifyDataSetChanged();
            fragment.recyclerView.smoothScrollToPosition(fragment.adapter.getItemCount() - 1);
            // The page advances before loadData, which reads it for the next request.
            fragment.page++;
            fragment.loadData();
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.scrolledDown = dy > 0;
    }
}
