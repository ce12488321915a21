/*
 * Passes each touch-up on the watched view to the toolbar fragment's handleTouchUp, with the
 * fragment's current touch target.
 */
package app.chat.listener2;

import android.view.MotionEvent;
import android.view.View;

import chat.ui.ToolbarFragment;

public class DetailTouchListener implements View.OnTouchListener {
    public final ToolbarFragment fragment;

    public DetailTouchListener(ToolbarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP, so down and move events are ignored.
        if (event.getAction() == 1) {
            this.fragment.handleTouchUp(this.fragment.touchTarget);
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
