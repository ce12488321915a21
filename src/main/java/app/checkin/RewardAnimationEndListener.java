/*
 * Finishes one badge flight in the reward dialog: on end or cancel it hides the badge and calls
 * dismissDialog, so the first badge to finish closes the whole dialog.
 */
package app.checkin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class RewardAnimationEndListener extends AnimatorListenerAdapter {
    public final View view;
    public final RewardDialog dialog;

    public RewardAnimationEndListener(RewardDialog owner, View view) {
        this.dialog = owner;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // A null view leaves the dialog open; since a cancel is followed by an end callback, both
        // steps can run twice.
        if (this.view != null) {
            this.view.setVisibility(View.GONE);
            dialog.dismissDialog();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        if (this.view != null) {
            this.view.setVisibility(View.GONE);
            dialog.dismissDialog();
        }
    }
}
