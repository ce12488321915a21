/*
 * When the message list reaches its bottom, starts one load of hidden sessions. It skips the load
 * if the manager has already loaded them or the activity is already flagged. Otherwise it sets the
 * flag, moves the container and shows the selection panel.
 */
package app.group;

import android.view.View;

import app.chat3.SessionListManager;
import app.chat8.MessageListActivity;
import app.letter.ui.LoadMoreScrollListener;
import app.util3.ScreenUtils;

public class SessionRefreshTask extends LoadMoreScrollListener {
    public final MessageListActivity owner;

    public SessionRefreshTask(MessageListActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onReachBottom() {
        SessionListManager manager = SessionListManager.SessionHolder.INSTANCE;
        if (manager.hasLoadedB)
            return;
        MessageListActivity owner1 = owner;
        if (owner1.needsReset)
            return;
        // The flag is set before the load, so later bottom events return early until something
        // clears it.
        owner1.needsReset = true;
        // 40 dp becomes rounded pixels, 80 px at a density of 2.0.
        owner.listContainer.scrollTo(0, ScreenUtils.dpToPixelsRounded(40));
        owner.selectionPanel.setVisibility(View.VISIBLE);
        // The count of strangers already fetched is used as the start offset of the page request.
        manager.loadHiddenPage(manager.fetchedStrangerCount, 1);
    }
}
