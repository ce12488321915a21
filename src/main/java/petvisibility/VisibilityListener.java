package petvisibility;

/**
 * Told when whether an anchor's pet is shown changes.
 */
public interface VisibilityListener {
    void onVisibilityChanged();
}
