/*
 * Clears focus from the fragment's input view whenever the watched view is touched.
 */
package zalbero;

import android.view.MotionEvent;
import android.view.View;

import com.beldetia.user.fra.FollowFra;

public class FollowTouchListener implements View.OnTouchListener {
    public final FollowFra fragment;

    public FollowTouchListener(FollowFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.fragment.inputView.clearFocus();
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
