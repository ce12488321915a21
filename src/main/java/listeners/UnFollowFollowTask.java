/*
 * Requests the next user page when the list reaches its bottom, using the same guard as
 * UnFollowChatTask. It stops if downstreamTerminal or dataLoaded is set, sets dataLoaded, shifts
 * the list by 40 dp and shows emptyLayout. UnFollowFollowRefreshRunnable undoes these steps.
 */
package listeners;

import android.view.View;

import app.chat3.SessionListManager;
import app.util3.ScreenUtils;
import app.letter.ui.LoadMoreScrollListener;

import com.beldetia.letter.data.DataController;
import com.beldetia.letter.view.fragment.UnFollwFollwFragment;

/**
 * {@link LoadMoreScrollListener} wired to the {@link UnFollwFollwFragment} list:
 * requests the next page once the end is reached. Same shape as
 * {@link UnFollowChatTask}, but the page is fetched through {@link DataController}.
 */
public class UnFollowFollowTask extends LoadMoreScrollListener {

    public final UnFollwFollwFragment fragment;

    public UnFollowFollowTask(UnFollwFollwFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReachBottom() {
        SessionListManager manager = SessionListManager.Holder.INSTANCE;
        if (manager.downstreamTerminal || fragment.dataLoaded) return;
        fragment.dataLoaded = true;
        fragment.listLayout.scrollTo(0, ScreenUtils.dpToPixelsRounded(40.0f));
        fragment.emptyLayout.setVisibility(View.VISIBLE);
        // The offset is read from the manager's upstreamOffset. The manager itself is passed to
        // requestUserList along with the fixed values 8, 30 and 0.
        int offset = manager.upstreamOffset;
        DataController.getInstance().requestUserList(8, 30, offset, 0, manager);
    }
}
