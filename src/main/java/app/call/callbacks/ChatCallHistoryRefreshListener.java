/*
 * Reloads call history from page 1 on swipe-to-refresh. It shares isLoadingMore with the load-more
 * listener and sets it before fetching, so load-more requests are skipped during the refresh and a
 * refresh during a load is ignored.
 */
package app.call.callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.misatec.fragment.ChatCallHistoryFragment;

public class ChatCallHistoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ChatCallHistoryFragment fragment;

    public ChatCallHistoryRefreshListener(ChatCallHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.isLoadingMore) return;
        fragment.isLoadingMore = true;
        fragment.pageNumber = 1;
        fragment.fetchHistory();
    }
}
