/*
 * Mirrors keyboard visibility into the chat tip window. Showing the keyboard sets paidEnabled,
 * closes open panels and hides the quick list. Hiding it clears the flag and shows the list again.
 */
package app.chat.listener;

import android.view.View;

import app.ui13.ChatTipWindow;
import app.widget.KeyboardVisibilityWatcher;

public class PanelStateListener implements KeyboardVisibilityWatcher.KeyboardListener {
    public final ChatTipWindow owner;

    public PanelStateListener(ChatTipWindow chatTipWindow) {
        this.owner = chatTipWindow;
    }

    @Override
    public void onKeyboardShown(int i) {
        owner.keyboardShown = true;
        owner.dismissPanels();
        ChatTipWindow.updateKeyboardShown(owner, true);
        if (owner.keyboardCallback != null) {
            owner.keyboardCallback.onKeyboardVisibilityChanged(true);
        }
        if (owner.quickList != null) {
            // When input is blocked, the quick list is GONE in both states. Otherwise INVISIBLE
            // keeps its layout space while the keyboard is up.
            owner.quickList.setVisibility(owner.isInputBlocked() ? View.GONE : View.INVISIBLE);
        }
    }

    @Override
    public void onKeyboardHidden(int i) {
        owner.keyboardShown = false;
        ChatTipWindow.updateKeyboardShown(owner, false);
        if (owner.quickList != null) {
            owner.quickList.setVisibility(owner.isInputBlocked() ? View.GONE : View.VISIBLE);
        }
        if (owner.keyboardCallback != null) {
            owner.keyboardCallback.onKeyboardVisibilityChanged(false);
        }
    }
}
