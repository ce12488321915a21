package app.ui.listeners2;

import app.main.GameItem;

/**
 * Hears one game item of a list.
 */
public interface GameItemCallback {
    void onItem(GameItem item);
}
