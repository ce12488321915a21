/*
 * When the attached dialog is dismissed, rereads the current user's total from UserManager and
 * writes it into the feed fragment's total view.
 */
package app.ui4;

import android.content.DialogInterface;

import app.follow.FeedFragment;
import app.session.UserManager;

public class DismissUpdateListener implements DialogInterface.OnDismissListener {
    public final FeedFragment owner;

    public DismissUpdateListener(FeedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // getCurrentUser() is dereferenced directly, so a current user must exist when the dialog
        // closes.
        owner.totalView.setText(String.valueOf(UserManager.instance.getCurrentUser().total));
    }
}
