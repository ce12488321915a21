/*
 * Keeps ChatInputBar's draft in step with the edit field after every change, then has the bar
 * refresh its switch icon from that draft.
 */
package app.letter.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.letter.note.ChatInputBar;

public class InputTextWatcher implements TextWatcher {

    public final ChatInputBar owner;

    public InputTextWatcher(ChatInputBar chatInputBar) {
        this.owner = chatInputBar;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        // Taken when exactly one character was removed, for example a draft of "abc" becoming
        // "ab"; the old draft is read at the field's selection start and compared with spaceChar.
        if (this.owner.draft.length() - 1 == editable.length()) {
            ChatInputBar chatInputBar = this.owner;
            if (chatInputBar.draft.charAt(chatInputBar.emoij.getSelectionStart()) == chatInputBar.spaceChar) {
                // Each branch stores the current text, so draft matches the field before the icon
                // is updated.
                chatInputBar.draft = editable.toString();
            } else {
                this.owner.draft = editable.toString();
            }
        } else {
            this.owner.draft = editable.toString();
        }
        this.owner.updateSwitchIcon();
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
