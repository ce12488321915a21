package inputpanel;

/**
 * Hears that the input panel (emoji, gift or more panel) below the chat input was hidden.
 */
public interface PanelHideListener {
    void onPanelHidden();
}
