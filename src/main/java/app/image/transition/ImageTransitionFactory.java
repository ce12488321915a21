/*
 * Chooses the transition for a loaded drawable: none for the first resource, and otherwise a
 * CrossFadeTransition. On a memory-cache hit its fallback is a fade-in; otherwise the fallback is
 * no animation. Each cross-fade object is made on first need and then reused.
 */
package app.image.transition;

import android.graphics.drawable.Drawable;

public class ImageTransitionFactory<T extends Drawable>
        implements TransitionFactory<T> {

    public final FadeFactory<T> fadeFactory;

    public CrossFadeTransition<T> defaultTransition;
    public CrossFadeTransition<T> crossFadeTransition;

    public ImageTransitionFactory() {
        fadeFactory = new FadeFactory<T>(new FadeOptions(300));
    }

    @Override
    public Transition<T> getTransition(boolean isFirstResource, boolean isMemoryCache) {
        if (isFirstResource) {
            return (Transition<T>) EmptyTransition.NO_ANIMATION;
        }

        if (isMemoryCache) {
            if (crossFadeTransition == null) {
                // With the flags false and true, FadeFactory returns its FadeInTransition, so an
                // ImageView with no drawable yet still fades in.
                Transition<T> transition = fadeFactory.getTransition(false, true);
                crossFadeTransition = new CrossFadeTransition<>(transition, 300);
            }
            return crossFadeTransition;
        }

        if (defaultTransition == null) {
            // With both flags false, FadeFactory returns NO_ANIMATION, so nothing animates when
            // the ImageView has no drawable.
            Transition<T> transition = fadeFactory.getTransition(false, false);
            defaultTransition = new CrossFadeTransition<>(transition, 300);
        }
        return defaultTransition;
    }

    public static class FadeOptions implements FadeInTransition.FadeSettings {
        public final int durationMs;

        public FadeOptions(int durationMillis) {
            this.durationMs = durationMillis;
        }
    }
}
