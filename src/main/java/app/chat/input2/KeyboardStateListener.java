package app.chat.input2;

import app.widget.KeyboardVisibilityWatcher;

import chat.input.ChatInputView;

/**
 * Keeps the chat input's state in step with the soft keyboard: the keyboard coming up closes the
 * gift panel, and its going down leaves the input closed.
 */
public class KeyboardStateListener implements KeyboardVisibilityWatcher.KeyboardListener {

    public final ChatInputView inputPanel;

    public KeyboardStateListener(ChatInputView inputPanel) {
        this.inputPanel = inputPanel;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        if (inputPanel.state == 1) {
            ChatInputView.resetToDefault(inputPanel, false);
        }
        inputPanel.state = 0;
    }

    @Override
    public void onKeyboardHidden(int keyboardHeight) {
        if (inputPanel.state == 0) {
            inputPanel.state = -1;
        }
    }
}
