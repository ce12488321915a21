/*
 * Callback contract for overlay events: chat messages, PK match updates, dismissal, and
 * three-string results.
 */
package app.overlay3;

import app.chat.message.ChatMessage;
import app.pk.PKMatchResult;

public interface OverlayListener {
    void onEvent(ChatMessage message);

    void onUpdate(PKMatchResult result);

    void onDismiss();

    void onResult(String first, String second, String third);
}
