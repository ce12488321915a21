package callbacks;

/**
 * Told when the user picks an item in a dialog.
 */
public interface ActionCallback {
    void onSelected();
}
