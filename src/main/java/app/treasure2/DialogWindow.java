package app.treasure2;

/**
 * Single-method callback that TreasureDialogController implements so the reward dialog can ask it
 * to reload messages.
 */
public interface DialogWindow {
    public void refresh();
}
