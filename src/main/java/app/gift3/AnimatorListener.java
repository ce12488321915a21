package app.gift3;

/**
 * Marks the holder of the gift player's adapter that VVGiftAnimator reports its play, finish and
 * errors to.
 */
public interface AnimatorListener {
}
