package animation2;

/**
 * The room's gift animation player as the chat and gift banners hold it; LMAnimationVersionAdapter
 * implements it.
 */
public interface AnimationHolder {
}
