/*
 * A touch listener for the chat input field. While the presenter reports that it is muted or
 * loading, the listener blocks typing: it shows a message, hides the keyboard, makes the field
 * unfocusable and consumes the touch.
 */
package app.chat.input2;

import android.view.MotionEvent;
import android.view.View;

import com.plusme.live.R;

import app.core3.AppManager;

import app.im.bridge.ViewUtils;

import chat.input.ChatInputView;

public class TouchFocusListener implements View.OnTouchListener {

    public final ChatInputView inputPanel;

    public TouchFocusListener(ChatInputView inputPanel) {
        this.inputPanel = inputPanel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A null presenter skips both checks, so the touch always goes through.
        if (inputPanel.presenter != null && inputPanel.presenter.isMuted()) {
            ViewUtils.showMessage(R.string.ejq, AppManager.application, 1000);
            inputPanel.setKeyboardVisible(false);
            inputPanel.emojiEditText.setFocusable(false);
            return true;
        }
        if (inputPanel.presenter != null && inputPanel.presenter.isLoading()) {
            ViewUtils.showMessage(R.string.ejt, AppManager.application, 1000);
            inputPanel.setKeyboardVisible(false);
            inputPanel.emojiEditText.setFocusable(false);
            return true;
        }
        // Otherwise the panel is reset with false, and returning false leaves the touch to the
        // field, so it can still take focus.
        ChatInputView.resetToDefault(inputPanel, false);
        return false;
    }
}
