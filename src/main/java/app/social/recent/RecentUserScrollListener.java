package app.social.recent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat7.FeedItem;
import app.social.views.RecentUserView;

/**
 * When the recent users stop scrolling, marks the ones now on screen for the view's exposure
 * report.
 */
public class RecentUserScrollListener extends RecyclerView.OnScrollListener {
    public final RecentUserView view;

    public RecentUserScrollListener(RecentUserView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || view.items == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int first = Math.max(manager.findFirstVisibleItemPosition(), 0);
        int last = Math.min(manager.findLastVisibleItemPosition(), view.items.size() - 1);
        for (int i = first; i <= last; i++) {
            FeedItem item = view.items.get(i);
            if (item != null) {
                view.pendingItems.add(item);
            }
        }
    }
}
