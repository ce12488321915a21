/*
 * Animates an overlay's bubble toward a target screen point while shrinking it. Each run replaces
 * the overlay's animatorSet with a new set, attaches the overlay's listener when one is set, and
 * plays one 1.1-second group of X, Y and scale animators together.
 */
package app.overlay3;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class OverlayAnimTask implements Runnable {
    public final OverlayView overlay;
    public final int[] targetPosition;

    public OverlayAnimTask(OverlayView view, int[] target) {
        this.overlay = view;
        this.targetPosition = target;
    }

    @Override
    public void run() {
        // Assigning a new set drops the overlay's reference to the previous one; nothing here
        // cancels it.
        this.overlay.animatorSet = new AnimatorSet();
        if (this.overlay.animatorListener != null) {
            this.overlay.animatorSet.addListener(this.overlay.animatorListener);
        }
        AnimatorSet set = this.overlay.animatorSet;
        // Remember where the bubble started the first time it is animated.
        if (this.overlay.startPosition == null) {
            // startPosition is stored on the overlay, so later runs start from this same first
            // position, not from where the bubble is now.
            this.overlay.startPosition = new float[2];
            this.overlay.startPosition[0] = this.overlay.bubble.getX();
            this.overlay.startPosition[1] = this.overlay.bubble.getY();
        }
        // Move the bubble to the target while shrinking it.
        ObjectAnimator moveX = ObjectAnimator.ofFloat(this.overlay.bubble, View.X, this.overlay.startPosition[0], this.targetPosition[0]);
        // The int target coordinates are widened to float for the animator.
        ObjectAnimator moveY = ObjectAnimator.ofFloat(this.overlay.bubble, View.Y, this.overlay.startPosition[1], this.targetPosition[1]);
        // Scale runs from full size to 0.157 of it, so a 100 px bubble ends about 16 px wide.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.overlay.bubble, View.SCALE_X, 1.0F, 0.157F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.overlay.bubble, View.SCALE_Y, 1.0F, 0.157F);
        AnimatorSet moveAndShrink = new AnimatorSet();
        moveAndShrink.playTogether(moveX, moveY, scaleX, scaleY);
        moveAndShrink.setDuration(1100L);
        set.play(moveAndShrink);
        this.overlay.animatorSet.start();
    }
}
