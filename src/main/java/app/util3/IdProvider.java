package app.util3;

/**
 * Gives the id that identifies its owner.
 */
public interface IdProvider {
    String getId();
}
