package app.image.transition;

/**
 * Gives the transition for an image, by whether it is the first one shown and whether it came
 * from the memory cache.
 *
 * @param <R> The type of the image.
 */
public interface TransitionFactory<R> {

    Transition<R> getTransition(boolean isFirstResource, boolean isMemoryCache);
}
