package app.gift.panel;

/**
 * Told when a gift panel closes; a holder that only passes the panel around ignores it.
 */
public interface PanelCallback {
    default void onPanelClosed() {
    }
}
