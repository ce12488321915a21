/*
 * Supplies a transition that does nothing and always returns false, as one shared instance, plus a
 * factory that returns that same instance whatever flags it gets.
 */
package app.image.transition;

public class EmptyTransition<R> implements Transition<R> {
    public static final EmptyTransition<?> NO_ANIMATION = new EmptyTransition<>();
    public static final TransitionFactory<?> NO_ANIMATION_FACTORY = new NoAnimationFactory<>();

    @Override
    public boolean transition(R resource, TransitionCallback view) {
        return false;
    }

    public static class NoAnimationFactory<R> implements TransitionFactory<R> {
        @Override
        public Transition<R> getTransition(boolean isFirstResource, boolean isMemoryCache) {
            return (Transition<R>) NO_ANIMATION;
        }
    }
}
