/*
 * When the flipper's flip-in animator ends, tells the flipper's update listener, if one is set, to
 * sync the flipper position; a set listener must be a DelegatingListener or the cast fails.
 */
package app.sliderview;

import android.animation.Animator;

import app.anim3.AnimationEndAdapter;

import app.dialog.swipe.DelegatingListener;

public class InAnimationListener extends AnimationEndAdapter {
    public final AnimatedFlipper flipper;

    public InAnimationListener(AnimatedFlipper flipper) {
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
