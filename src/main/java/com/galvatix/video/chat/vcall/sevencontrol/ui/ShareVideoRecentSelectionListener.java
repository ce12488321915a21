/*
 * Keeps ShareVideoFragment's selection in step with the recent list. Selecting adds the item to
 * selectedItems, flips the recent adapter's mark for the userId, refreshes the title and records
 * the userId in the static recentSelectedIds. Deselecting reverses each step.
 */
package com.galvatix.video.chat.vcall.sevencontrol.ui;

import java.util.Objects;

public class ShareVideoRecentSelectionListener
        implements ShareVideoFragment.SelectionCallback {
    public final ShareVideoFragment fragment;

    public ShareVideoRecentSelectionListener(ShareVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(VcallInviteAdapter.InviteItem item) {
        // The contains check keeps duplicates out of selectedItems and stops a repeated select
        // from flipping the mark off again.
        if (!fragment.selectedItems.contains(item)) {
            fragment.selectedItems.add(item);
            fragment.recentFragment.adapter.toggleSelection(item.userId);
        }

        ShareVideoFragment.updateTitle(fragment);
        ShareVideoFragment.recentSelectedIds.add(item.userId);
    }

    @Override
    public void onDeselect(VcallInviteAdapter.InviteItem item) {
        if (fragment.selectedItems.contains(item)) {
            fragment.selectedItems.remove(item);
            fragment.recentFragment.adapter.toggleSelection(item.userId);
        }

        ShareVideoFragment.updateTitle(fragment);

        // Clears the userId from fans first, otherwise from recent, so it leaves whichever static
        // collection recorded it.
        if (ShareVideoFragment.fansSelectedIds.contains(item.userId)) {
            ShareVideoFragment.fansSelectedIds.remove(item.userId);
        } else if (ShareVideoFragment.recentSelectedIds.contains(item.userId)) {
            ShareVideoFragment.recentSelectedIds.remove(item.userId);
        }
    }

    @Override
    public void onCountChanged(int count) {
        Objects.requireNonNull(fragment);
    }
}
