/*
 * Keeps ShareNineVcallFragment's selection in step with the fans list. Selecting adds the item to
 * selectedItems, flips the fans adapter's mark for the userId, refreshes the title and records the
 * userId in the static fansSelectedIds. Deselecting undoes these steps.
 */
package com.galvatix.video.chat.vcall.sevencontrol.ui;

import java.util.Objects;

public class NineVcallFansSelectionListener
        implements ShareVideoFragment.SelectionCallback {
    public final ShareNineVcallFragment fragment;

    public NineVcallFansSelectionListener(ShareNineVcallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(VcallInviteAdapter.InviteItem item) {
        // The contains check keeps duplicates out of selectedItems and stops a repeated select
        // from flipping the mark back off. fansSelectedIds is still added to on every call.
        if (!fragment.selectedItems.contains(item)) {
            fragment.selectedItems.add(item);
            fragment.fansFragment.adapter.toggleSelection(item.userId);
        }

        ShareNineVcallFragment.updateTitle(fragment);

        ShareNineVcallFragment.fansSelectedIds.add(item.userId);
    }

    @Override
    public void onDeselect(VcallInviteAdapter.InviteItem item) {
        if (fragment.selectedItems.contains(item)) {
            fragment.selectedItems.remove(item);
            fragment.fansFragment.adapter.toggleSelection(item.userId);
        }

        ShareNineVcallFragment.updateTitle(fragment);

        // Removes the userId from whichever static collection holds it, checking fans first, so an
        // id recorded by the recent list is cleared too.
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
