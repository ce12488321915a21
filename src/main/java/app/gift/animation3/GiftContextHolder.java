package app.gift.animation3;

/**
 * The room context a gift animation plays in, handed to the animation with its parameters.
 */
public interface GiftContextHolder {
}
