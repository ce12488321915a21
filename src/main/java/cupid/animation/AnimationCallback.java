package cupid.animation;

/**
 * Marks a listener that the gift animations of the live room report to.
 */
public interface AnimationCallback extends CupidResource {
}
