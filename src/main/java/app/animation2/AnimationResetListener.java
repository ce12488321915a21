/*
 * Animator listener that runs when its animation ends or is cancelled. In either case it restarts
 * the marquee of the container's first child if that child is a FloatingContentLayout, then sets
 * the container's animationEnabled flag to false. It is the counterpart of AnimationFlagListener,
 * which sets the same flag to true.
 */
package app.animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import floating.view.FloatingContentLayout;
import floating.view.SlidingContainer;

public class AnimationResetListener extends AnimatorListenerAdapter {
    public final SlidingContainer container;

    public AnimationResetListener(SlidingContainer slidingContainer) {
        container = slidingContainer;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Only child index 0 is checked. For an empty container getChildAt returns null and
        // instanceof is false, so the marquee step is skipped.
        View contentView = container.getChildAt(0);
        // start the marquee of the floating content, if present.
        if (contentView instanceof FloatingContentLayout) {
            ((FloatingContentLayout) contentView).startMarquee();
        }
        // The flag is cleared after the marquee restart in both callbacks, so cancel and end leave
        // the same state.
        container.animationEnabled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        View contentView = container.getChildAt(0);
        // start the marquee of the floating content, if present.
        if (contentView instanceof FloatingContentLayout) {
            ((FloatingContentLayout) contentView).startMarquee();
        }
        container.animationEnabled = false;
    }
}
