package inputpanel;

/**
 * Hears that the input panel (emoji, gift or more panel) below the chat input was reset.
 */
public interface PanelResetListener {
    void onPanelReset();
}
