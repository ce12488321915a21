/*
 * Turns a touch on the comment page into a keyboard dismissal while the keyboard is up, consuming
 * that event; otherwise it returns false so the touch is handled as usual. keyboardShown is kept
 * up to date by ShareListener.
 */
package app.follow.listener;

import android.view.MotionEvent;
import android.view.View;

import com.beldetia.follow.fragment.CommentFragment;

/**
 * 评论页触摸监听器，键盘显示时点击关闭
 */
public class CommentTouchListener implements View.OnTouchListener {
    public final CommentFragment fragment;

    public CommentTouchListener(CommentFragment f) {
        this.fragment = f;
    }

    @Override
    public boolean onTouch(final View view, MotionEvent motionEvent) {
        if (fragment.keyboardShown) {
            fragment.hideKeyboard();
            return true;
        }
        return false;
    }
}
