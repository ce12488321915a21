/*
 * Detects the soft keyboard from height changes in the window's visible frame. A global layout
 * listener on the decor view compares each new height with the last one it accepted. A drop or
 * rise of more than 300 px is reported to the listener as shown or hidden. stop() removes the
 * layout listener.
 */
package app.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityWatcher {
    public KeyboardListener listener;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int windowHeight = rect.height();
            // The first layout only records a baseline height; nothing is reported.
            if (lastHeight == 0) {
                lastHeight = windowHeight;
                return;
            } else if (lastHeight == windowHeight) {
                return;
            }

            int deltaHeight = lastHeight - windowHeight;
            // For example, a change from 1800 to 1000 reports shown(800), and the reverse reports
            // hidden(800). A change of 300 px or less leaves lastHeight unchanged, so small
            // changes keep being measured against the old baseline.
            if (deltaHeight > KEYBOARD_MIN_LENGTH) {
                if (listener != null) {
                    listener.onKeyboardShown(deltaHeight);
                }
                lastHeight = windowHeight;
            } else {
                if (-deltaHeight > KEYBOARD_MIN_LENGTH) {
                    if (listener != null) {
                        listener.onKeyboardHidden(-deltaHeight);
                    }
                    lastHeight = windowHeight;
                }
            }
        }
    };

    private static final int KEYBOARD_MIN_LENGTH = 300;

    public View rootView;
    public int lastHeight;

    /**
     * A null activity leaves rootView null, so nothing is registered and stop() does nothing.
     */
    public KeyboardVisibilityWatcher(Activity activity) {
        if (activity != null) {
            rootView = activity.getWindow().getDecorView();
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * description: 创建键盘显示状态监听器
     */
    public static KeyboardVisibilityWatcher create(Activity activity, KeyboardListener listener) {
        KeyboardVisibilityWatcher watcher = new KeyboardVisibilityWatcher(activity);
        // The listener is set after registration; any layout before this point sees a null
        // listener and reports nothing.
        watcher.listener = listener;
        return watcher;
    }

    /**
     * description: 结束监听
     */
    public void stop() {
        // Until this runs, the decor view keeps this layout listener attached.
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden(int keyboardHeight);
    }
}
