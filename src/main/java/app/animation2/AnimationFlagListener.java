/*
 * Animator listener that sets the given container's animationEnabled flag back to true when the
 * animation it is attached to stops.
 */
package app.animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import floating.view.SlidingContainer;

public class AnimationFlagListener extends AnimatorListenerAdapter {
    public final SlidingContainer container;

    public AnimationFlagListener(SlidingContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Cancel and end both set the flag, so it is restored however the animation stops; a
        // cancel is also followed by an end callback, which writes the same value again.
        container.animationEnabled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        container.animationEnabled = true;
    }
}
