/*
 * Ends a message-list load. clearPendingRefresh runs first, then the adapter redraws everything
 * and the empty placeholder is re-checked. MsgLoadTask sends no page request while the fragment's
 * pendingRefresh is set.
 */
package listeners;

import com.beldetia.letter.view.fragment.MsgFragment;

/**
 * {@link Runnable} that clears the pending-refresh guard, then notifies the adapter
 * and re-evaluates the empty-state placeholder.
 */
public class MsgRefreshAndNotifyRunnable implements Runnable {

    public final MsgFragment fragment;

    public MsgRefreshAndNotifyRunnable(MsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.clearPendingRefresh();
        fragment.adapter.notifyDataSetChanged();
        fragment.updateEmptyState();
    }
}
