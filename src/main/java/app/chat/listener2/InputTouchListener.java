/*
 * Passes each touch-up on the watched view to the settings fragment's handleTouchUp, with the
 * fragment's current touch target.
 */
package app.chat.listener2;

import android.view.MotionEvent;
import android.view.View;

import chat.ui.SettingsFragment;

public class InputTouchListener implements View.OnTouchListener {
    public final SettingsFragment fragment;

    public InputTouchListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP; down, move and cancel events are ignored.
        if (event.getAction() == 1) {
            this.fragment.handleTouchUp(this.fragment.touchTarget);
        }

        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }
}
