/*
 * Keeps ChatBoxActivity's list in step with the shared session store. onRefresh must run on the
 * guard thread. With DebugFlags enabled, a call from another thread triggers assertGuardThread and
 * returns. Without the flags, an error is reported to the refresh container's ChatListener and
 * DwRefreshRunnable repeats the refresh on the UI thread. The first refresh or hide clears the
 * initial loading state.
 */
package app.group;

import android.view.View;

import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.chat3.SessionListManager;
import app.chat3.UnreadTracker;
import app.chat8.ChatBoxActivity;
import app.dialog15.DebugFlags;
import app.support2.ThreadGuard;

public class DwDataObserver implements UnreadTracker.Callback2 {
    public final ChatBoxActivity owner;

    public DwDataObserver(ChatBoxActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onRefresh() {
        int i = ChatBoxActivity.INITIAL_STATE;
        if (DebugFlags.enabled) {
            if (!ThreadGuard.isGuardThread()) {
                ThreadGuard.assertGuardThread();
                return;
            }
        } else if (!ThreadGuard.isGuardThread()) {
            ((ChatListener) RefreshLayoutHelper.getInstance().container).onError(new Throwable());
            owner.runOnUiThread(new DwRefreshRunnable(owner));
            return;
        }
        // initialized is cleared the first time, so only the first refresh scrolls the content to
        // the top and hides the loading view.
        if (owner.initialized) {
            owner.initialized = false;
            owner.contentContainer.scrollTo(0, 0);
            owner.loadingContainer.setVisibility(View.GONE);
        }
        String tag = SessionListManager.TAG;
        SessionListManager manager = SessionListManager.SessionHolder.INSTANCE;
        // With 5 groups stored, rows 0 to 4 are marked changed; with none, the whole data set is
        // refreshed instead.
        int count = manager.groupStore.size();
        if (owner.messageAdapter != null) {
            if (count > 0) {
                owner.messageAdapter.notifyItemRangeChanged(0, count);
            } else {
                owner.messageAdapter.notifyDataSetChanged();
            }
        }
        // The empty state is recomputed even when no adapter is attached yet.
        owner.updateEmptyState();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        if (owner.messageAdapter != null) {
            owner.messageAdapter.notifyItemRangeRemoved(positionStart, itemCount);
            // After a removal, the empty state is recomputed only when the message list is present
            // and now holds nothing.
            if (owner.messageList != null && owner.messageList.size() == 0) {
                owner.updateEmptyState();
            }
        }
    }

    @Override
    public void onResume() {
        int i = ChatBoxActivity.INITIAL_STATE;
        // Resuming rebuilds the activity's header.
        owner.setupHeader();
    }

    @Override
    public void onHide() {
        // Hiding clears the initial loading state in the same way as the first refresh, once only.
        if (owner.initialized) {
            owner.initialized = false;
            owner.contentContainer.scrollTo(0, 0);
            owner.loadingContainer.setVisibility(View.GONE);
        }
    }
}
