/*
 * LoadCallback for the follow-list dialog. It ties the dialog's requesting flag to the current
 * fragment's progress bar. cancel also closes the dialog and forwards the cancel to the dialog's
 * listener.
 */
package app.popup3;

import android.view.View;

import app.follow3.FollowListDialog;
import app.ui4.LoadCallback;

/**
 * 关注列表对话框回调
 */
public class PopupVisibilityCallback implements LoadCallback {

    public final FollowListDialog owner;

    public PopupVisibilityCallback(FollowListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void show() {
        owner.requesting = true;
        // currentFragment must already be set, which PageSelectListener does on page change, or
        // this dereference fails.
        owner.currentFragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void cancel() {
        owner.currentFragment.progressBar.setVisibility(View.GONE);
        owner.requesting = false;
        // The dialog is dismissed before the listener hears cancel, and a null listener is
        // skipped.
        owner.dismiss();
        if (owner.loadCallback != null) {
            owner.loadCallback.cancel();
        }
    }

    @Override
    public void dismiss() {
        owner.requesting = false;
        owner.currentFragment.progressBar.setVisibility(View.GONE);
    }
}
