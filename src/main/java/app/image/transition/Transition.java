package app.image.transition;

/**
 * How a loaded image is put in place. transition returns true when it set the image itself, false
 * when the target is to set it as usual.
 *
 * @param <R> The type of the image.
 */
public interface Transition<R> {

    boolean transition(R resource, TransitionCallback callback);

    /** The target that the image goes to. */
    interface TransitionCallback {
    }
}
