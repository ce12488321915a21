package app.scroll2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bubble.BubbleListActivity;

/** Asks the bubble list for its next page once its last item scrolls into view. */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final BubbleListActivity activity;

    public LoadMoreScrollListener(BubbleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0 || activity.loading || !activity.hasMore) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager != null && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            activity.loading = true;
            activity.loadBubbles();
        }
    }
}
