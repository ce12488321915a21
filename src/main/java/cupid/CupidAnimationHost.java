package cupid;

/**
 * The host that the cupid animation adapter plays for: the live room's animation listener.
 */
public interface CupidAnimationHost {
}
