/*
 * Runnable for MusicListFragment that hides the loading indicator and then drops the adapter's
 * pending song, if there is one.
 */
package app.listeners;

import app.share.MusicListFragment;

public class PendingSongClearTask implements Runnable {

    public final MusicListFragment owner;

    public PendingSongClearTask(MusicListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.hideLoading();

        // Both pendingItem and its data must be non-null, otherwise the item stays in place.
        // removeSong gets the item before the field is cleared, because it needs the item itself.
        if (owner.adapter.pendingItem != null && owner.adapter.pendingItem.data != null) {
            owner.adapter.removeSong(owner.adapter.pendingItem);
            owner.adapter.pendingItem = null;
        }
    }
}
