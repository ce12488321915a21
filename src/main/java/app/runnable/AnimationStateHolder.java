package app.runnable;

/**
 * Tells whether the room's animation player is busy playing or loading.
 */
public interface AnimationStateHolder {

    boolean isBusy();
}
