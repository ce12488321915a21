/*
 * Requests the next page of downstream sessions when the list reaches its bottom. It stops if the
 * manager's downstreamTerminal or the fragment's dataLoaded flag is set. While the request runs,
 * it shifts the list and shows emptyLayout.
 */
package listeners;

import android.view.View;

import app.chat3.SessionListManager;
import app.util3.ScreenUtils;
import app.letter.ui.LoadMoreScrollListener;

import com.beldetia.letter.view.fragment.UnFollowChatFragment;

/**
 * {@link LoadMoreScrollListener} wired to the {@link UnFollowChatFragment} list:
 * requests the next page once the end is reached and the list is not terminal.
 */
public class UnFollowChatTask extends LoadMoreScrollListener {

    public final UnFollowChatFragment fragment;

    public UnFollowChatTask(UnFollowChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReachBottom() {
        SessionListManager manager = SessionListManager.Holder.INSTANCE;
        if (manager.downstreamTerminal || fragment.dataLoaded) return;
        // dataLoaded works as an in-flight guard. UnFollowChatRefreshRunnable clears it and undoes
        // the scroll and visibility change made here.
        fragment.dataLoaded = true;
        fragment.listLayout.scrollTo(0, ScreenUtils.dpToPixelsRounded(40.0f));
        fragment.emptyLayout.setVisibility(View.VISIBLE);
        manager.requestDownstreamSessions(manager.downstreamOffset, 0);
    }
}
