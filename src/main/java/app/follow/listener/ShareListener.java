/*
 * Records keyboard visibility on the comment page for CommentTouchListener, and resets the input
 * when the keyboard hides over a blank input box.
 */
package app.follow.listener;

import android.text.TextUtils;

import com.beldetia.follow.fragment.CommentFragment;

import app.dynamic.report.KeyboardHeightWatcher;

/**
 * 键盘显示状态监听器
 */
public class ShareListener implements KeyboardHeightWatcher.KeyboardHeightCallback {
    public final CommentFragment fragment;

    public ShareListener(CommentFragment f) {
        this.fragment = f;
    }

    @Override
    public void onKeyboardChanged(boolean keyboardShown, int keyboardHeight) {
        fragment.keyboardShown = keyboardShown;
        // Text is trimmed first, so a box holding only spaces also triggers the reset.
        if (!keyboardShown && TextUtils.isEmpty(fragment.inputEditText.getText().toString().trim())) {
            fragment.resetInput();
        }
    }
}
