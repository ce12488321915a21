/*
 * Picks the fade for a resource: no animation for a first resource or one not served from memory
 * cache, and otherwise one fade-in built on the first such request and reused on every later one.
 */
package app.image.transition;

public class FadeFactory<R> implements TransitionFactory<R> {
    public Transition<R> cachedTransition;
    public final FadeInTransition.FadeSettings options;

    public FadeFactory(FadeInTransition.FadeSettings options) {
        this.options = options;
    }

    @Override
    public Transition<R> getTransition(boolean isFirstResource, boolean isMemoryCache) {
        if (isFirstResource || !isMemoryCache) {
            return (Transition<R>) EmptyTransition.NO_ANIMATION;
        }
        if (this.cachedTransition == null) {
            this.cachedTransition = new FadeInTransition<>(this.options);
        }
        return this.cachedTransition;
    }
}
