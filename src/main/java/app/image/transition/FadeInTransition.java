/*
 * Fades the target's view in from fully transparent to opaque over the duration held in its
 * settings, first dropping any animation already running on that view.
 */
package app.image.transition;

import android.view.View;
import android.view.animation.AlphaAnimation;

import java.util.Objects;

import target.ViewTarget;

public class FadeInTransition<R> implements Transition<R> {
    public final FadeSettings factory;

    public FadeInTransition(FadeSettings f) {
        this.factory = f;
    }

    @Override
    public boolean transition(R model, TransitionCallback view) {
        View targetView = ((ViewTarget) view).view;
        if (targetView != null) {
            targetView.clearAnimation();
            // The settings must be an ImageTransitionFactory.FadeOptions, because any other
            // FadeSettings makes this cast throw; null settings fail the check below.
            ImageTransitionFactory.FadeOptions options = (ImageTransitionFactory.FadeOptions) factory;
            Objects.requireNonNull(options);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(options.durationMs);
            targetView.startAnimation(alphaAnimation);
        }
        return false;
    }

    public interface FadeSettings {
    }
}
