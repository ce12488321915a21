package app.animation.base;

/**
 * Base of the parameters that an animation request carries to its player; each kind of
 * animation extends it with its own.
 */
public class AnimationTimeline {
}
