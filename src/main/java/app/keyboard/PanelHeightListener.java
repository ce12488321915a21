package app.keyboard;

/**
 * Hears the height of the panel below the input (soft keyboard or emoji panel) change.
 */
public interface PanelHeightListener {
    void onPanelHeightChanged(int height);
}
