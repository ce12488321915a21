/*
 * When the keyboard height watcher reports the keyboard as shown, enables the detail screen's
 * input view, makes it focusable including in touch mode, and requests focus; a hidden keyboard
 * changes nothing.
 */
package app.dynamic.ui;

import app.dynamic.DynamicDetailActivity;

import app.dynamic.report.KeyboardHeightWatcher;

public class FocusEnableListener implements KeyboardHeightWatcher.KeyboardHeightCallback {
    public final DynamicDetailActivity owner;

    public FocusEnableListener(DynamicDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onKeyboardChanged(boolean keyboardShown, int unused) {
        if (keyboardShown) {
            this.owner.inputView.setEnabled(true);
            this.owner.inputView.setFocusable(true);
            this.owner.inputView.setFocusableInTouchMode(true);
            // requestFocus does not take focus on a view that is not focusable, so the focusable
            // flags are set first.
            this.owner.inputView.requestFocus();
        }
    }
}
