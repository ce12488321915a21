/*
 * Loads the next history page when the list asks for more, unless a load is already running; the
 * page number advances before the fetch.
 */
package app.call.callbacks;

import com.misatec.fragment.ChatCallHistoryFragment;

import ui.widget.BaseTask;

public class ChatCallHistoryLoadMoreListener extends BaseTask {
    public final ChatCallHistoryFragment fragment;

    public ChatCallHistoryLoadMoreListener(ChatCallHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        if (!fragment.isLoadingMore) {
            fragment.pageNumber++;
            fragment.fetchHistory();
        }
    }
}
