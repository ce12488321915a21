/*
 * Keeps ShareNineVcallFragment's selection in step with the recent list. Selecting adds the item
 * to selectedItems, flips the recent adapter's mark for the userId, refreshes the title and
 * records the userId in the static recentSelectedIds. Deselecting reverses this.
 */
package com.galvatix.video.chat.vcall.sevencontrol.ui;

import java.util.Objects;

public class NineVcallRecentSelectionListener
        implements ShareVideoFragment.SelectionCallback {
    public final ShareNineVcallFragment fragment;

    public NineVcallRecentSelectionListener(ShareNineVcallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(VcallInviteAdapter.InviteItem item) {
        // The contains check keeps duplicates out of selectedItems and stops a repeated select
        // from flipping the mark back off.
        if (!fragment.selectedItems.contains(item)) {
            fragment.selectedItems.add(item);
            fragment.recentFragment.adapter.toggleSelection(item.userId);
        }

        ShareNineVcallFragment.updateTitle(fragment);
        // Runs on every select, even when the item was already in selectedItems.
        ShareNineVcallFragment.recentSelectedIds.add(item.userId);
    }

    @Override
    public void onDeselect(VcallInviteAdapter.InviteItem item) {
        if (fragment.selectedItems.contains(item)) {
            fragment.selectedItems.remove(item);
            fragment.recentFragment.adapter.toggleSelection(item.userId);
        }

        ShareNineVcallFragment.updateTitle(fragment);

        // Checks fans first and then recent, so the id is removed whichever list recorded it.
        if (ShareNineVcallFragment.fansSelectedIds.contains(item.userId)) {
            ShareNineVcallFragment.fansSelectedIds.remove(item.userId);
        } else if (ShareNineVcallFragment.recentSelectedIds.contains(item.userId)) {
            ShareNineVcallFragment.recentSelectedIds.remove(item.userId);
        }
    }

    @Override
    public void onCountChanged(int count) {
        Objects.requireNonNull(fragment);
    }
}
