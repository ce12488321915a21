/*
 * Runs the same UI refresh as DwDataObserver.onRefresh on the UI thread. It is posted there when a
 * refresh arrives off the guard thread with debug flags off.
 */
package app.group;

import android.view.View;

import app.chat3.SessionListManager;
import app.chat8.ChatBoxActivity;

public class DwRefreshRunnable implements Runnable {
    public final ChatBoxActivity owner;

    public DwRefreshRunnable(ChatBoxActivity activity) {
        this.owner = activity;
    }

    @Override
    public void run() {
        // Only the first run scrolls the content to the top and hides the loading view, because
        // initialized is cleared here.
        if (owner.initialized) {
            owner.initialized = false;
            owner.contentContainer.scrollTo(0, 0);
            owner.loadingContainer.setVisibility(View.GONE);
        }
        String tag = SessionListManager.TAG;
        SessionListManager manager = SessionListManager.SessionHolder.INSTANCE;
        // The count of stored groups picks the update: a ranged change for rows 0 to count minus
        // one, or a full refresh when the count is 0.
        int count = manager.groupStore.size();
        if (owner.messageAdapter != null) {
            if (count > 0) {
                owner.messageAdapter.notifyItemRangeChanged(0, count);
            } else {
                owner.messageAdapter.notifyDataSetChanged();
            }
        }
        // The empty state is updated even when no adapter exists.
        owner.updateEmptyState();
    }
}
