/*
 * Records the width of the invite dialog's tab scroll view after layout, then unregisters itself.
 * If the view is null, it stays registered and tries again on the next layout.
 */
package app.liveroom;

import android.view.ViewTreeObserver;

import app.feed2.GroupInviteDialog;

public class ScrollWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GroupInviteDialog dialog;

    public ScrollWidthListener(GroupInviteDialog groupInviteDialog) {
        this.dialog = groupInviteDialog;
    }

    @Override
    public void onGlobalLayout() {
        if (this.dialog.tabScrollView != null) {
            this.dialog.containerWidth = this.dialog.tabScrollView.getWidth();
            this.dialog.tabScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
