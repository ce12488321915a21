package inputpanel;

/**
 * Hears that the input panel (emoji, gift or more panel) below the chat input was shown.
 */
public interface PanelShowListener {
    void onPanelShown();
}
