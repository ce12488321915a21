/*
 * Callback type whose nested observer receives dismiss, visibility and state notifications.
 */
package app.chat.tip;

public interface TipCallback {
    interface TipObserver {
        void onDismiss();
        void onVisibilityChanged(boolean visible);
        void onStateChanged(boolean state);
    }
}
