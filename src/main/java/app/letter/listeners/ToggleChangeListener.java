/*
 * Passes keyboard visibility changes from the watcher to the chat input bar. Each event first
 * updates the bar's shown flag through updateKeyboardShown, then, if a keyboardCallback is set,
 * tells it whether the keyboard is now visible.
 */
package app.letter.listeners;

import app.letter.keyboard.ChatKeyboardCallback;
import app.letter.note.ChatInputBar;
import app.letter.note.ChatLoadListener;
import app.widget.KeyboardVisibilityWatcher;

public class ToggleChangeListener implements KeyboardVisibilityWatcher.KeyboardListener {

    public final ChatInputBar owner;

    public ToggleChangeListener(ChatInputBar chatInputBar) {
        this.owner = chatInputBar;
    }

    @Override // app.widget.KeyboardVisibilityWatcher.KeyboardListener
    public void onKeyboardHidden(int i) {
        // Neither handler uses the watcher's int argument.
        ChatInputBar.updateKeyboardShown(this.owner, false);
        ChatKeyboardCallback chatKeyboardCallback = this.owner.keyboardCallback;
        // The callback must be a ChatLoadListener because it is cast before use; with no callback,
        // only the bar's flag changes.
        if (chatKeyboardCallback != null) {
            ChatLoadListener chatLoadListener = (ChatLoadListener) chatKeyboardCallback;
            chatLoadListener.onKeyboardVisibilityChanged(false);
        }
    }

    @Override // app.widget.KeyboardVisibilityWatcher.KeyboardListener
    public void onKeyboardShown(int i) {
        ChatInputBar.updateKeyboardShown(this.owner, true);
        ChatKeyboardCallback chatKeyboardCallback = this.owner.keyboardCallback;
        if (chatKeyboardCallback != null) {
            ChatLoadListener chatLoadListener = (ChatLoadListener) chatKeyboardCallback;
            chatLoadListener.onKeyboardVisibilityChanged(true);
        }
    }
}
