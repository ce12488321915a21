/*
 * Starts the tip bubble's hide animator after another animation ends, so the two play in sequence.
 * onAnimationCancel adds nothing beyond the adapter's default.
 */
package app.dialog15;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.dialog2.TipBubbleController;

public class AnimatorEndListener extends AnimatorListenerAdapter {
    public final TipBubbleController dialog;
    public AnimatorEndListener(TipBubbleController dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // chain the follow-up animation once this one ends
        if (dialog.hideAnimator != null) {
            dialog.hideAnimator.start();
        }
    }
}
