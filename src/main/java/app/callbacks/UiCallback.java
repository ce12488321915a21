/*
 * Receives a game result, title and message text, and a dismissal.
 */
package app.callbacks;

import app.main.GameItem;

public interface UiCallback {
    void onResult(GameItem game);
    void showTitle(CharSequence content);
    void showMessage(CharSequence message);
    void onDismiss2();
}
