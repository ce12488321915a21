/*
 * Attached to the flipper's slide-in animator: when it ends, the flipper's update listener, if
 * set, syncs the flipper position; a set listener must be a DelegatingListener or the cast fails.
 */
package app.sliderview;

import android.animation.Animator;

import app.anim3.AnimationEndAdapter;

import app.dialog.swipe.DelegatingListener;

public class OutAnimationListener extends AnimationEndAdapter {
    public final AnimatedFlipper flipper;

    public OutAnimationListener(AnimatedFlipper flipper) {
        this.flipper = flipper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AnimatedFlipper.UpdateAnimListener listener = flipper.updateAnimListener;
        if (listener != null) {
            ((DelegatingListener) listener).syncFlipperPosition();
        }
    }
}
