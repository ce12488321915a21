/*
 * Runnable whose action picks the work. Action 0 moves messages queued on the fragment into its
 * message adapter, and any other value refreshes the fragment's state.
 */
package app.obvidex;

import com.melvono.fragment.EllatiaTogetherFragment;

public final class FragmentTask implements Runnable {

    public final int action;
    public final EllatiaTogetherFragment fragment;

    public FragmentTask(EllatiaTogetherFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                EllatiaTogetherFragment fragment = this.fragment;
                String tag = EllatiaTogetherFragment.LOG_TAG;
                // Cancels any flushRunnable still queued on mainHandler, since this run performs
                // the flush now.
                fragment.mainHandler.removeCallbacks(fragment.flushRunnable);
                // With no adapter, a null list or an empty list, nothing is added. Otherwise all
                // pending messages go in one call, and the list is cleared so none is added twice.
                if (fragment.chatListController != null && fragment.pendingMessages != null && fragment.pendingMessages.size() > 0) {
                    fragment.chatListController.addMessages(fragment.pendingMessages);
                    fragment.pendingMessages.clear();
                }
                break;
            default:
                this.fragment.updateUnreadBadge();
                break;
        }
    }
}
