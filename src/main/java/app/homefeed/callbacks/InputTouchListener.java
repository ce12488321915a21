/*
 * On ACTION_DOWN in the floating window's edit box, moves the window to y = 0 and applies that
 * with updateViewLayout. It then focuses the edit box and asks the input method manager to show
 * the soft keyboard. Keyboard errors are printed and ignored. Returning false lets the edit text
 * run its own touch handling too, such as placing the cursor.
 */
package app.homefeed.callbacks;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.nio.charset.StandardCharsets;

public class InputTouchListener implements View.OnTouchListener {
    public final FloatingInputWindow owner;

    public InputTouchListener(final FloatingInputWindow window) {
        this.owner = window;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            FloatingInputWindow window = this.owner;
            WindowManager.LayoutParams layoutParams = window.layoutParams;
            // The window's layoutParams must already be set. Changing y alone does nothing on
            // screen until updateViewLayout runs.
            layoutParams.y = 0;
            window.windowManager.updateViewLayout(window.rootView, layoutParams);
            FloatingInputWindow inputWindow = this.owner;
            try {
                Context context = inputWindow.context;
                byte[] bs = {};
                byte[] bs1 = {-75, -84};
                int i = 0;
                int i1 = 0;
                while (i < 12) {
                    if (i1 >= 2) {
                        i1 = 0;
                    }
                    bs[i] ^= bs1[i1];
                    i++;
                    i1++;
                }
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(new String(bs, StandardCharsets.UTF_8));
                inputWindow.inputEdit.requestFocus();
                // Focus is requested first so the keyboard has a target. Flag 2 is
                // InputMethodManager.SHOW_FORCED.
                inputMethodManager.showSoftInput(inputWindow.inputEdit, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
