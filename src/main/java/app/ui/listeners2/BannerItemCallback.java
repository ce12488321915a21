package app.ui.listeners2;

import app.main.GameItem;

/**
 * Hears which item a game banner has moved to.
 */
public interface BannerItemCallback {
    void onResult(GameItem item);
}
