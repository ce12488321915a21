package gift;

/**
 * What a gift banner segment calls back when it is tapped: the panel closes if it has to.
 */
public interface GiftItemCallback {
    void dismissIfNeeded();
}
