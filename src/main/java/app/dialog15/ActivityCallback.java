/*
 * Handles the two actions of a confirm/cancel dialog on the recommend-follow screen: confirm only
 * closes the activity's dialog, while the other action follows the recommended users or goes home.
 */
package app.dialog15;

import app.dialog2.RecommendFollowActivity;
import app.dialog20.DialogFactory;

public class ActivityCallback implements DialogFactory.ConfirmCancelCallback {
    public final RecommendFollowActivity activity;
    public ActivityCallback(RecommendFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The null and isShowing checks keep dismiss from running on a dialog that was never
        // created or is already closed.
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
    }

    @Override
    public void onCancel2() {
        // When recommended users exist they are followed; otherwise the activity jumps to the home
        // screen.
        if (activity.hasRecommendUsers()) {
            activity.followRecommendUsers();
        } else {
            activity.jumpToHome();
        }
    }
}
