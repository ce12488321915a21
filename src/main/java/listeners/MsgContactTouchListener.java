/*
 * Collapses the keyboard whenever the attached view is touched, by posting
 * MsgContactHideKeyboardRunnable for that view.
 */
package listeners;

import android.view.MotionEvent;
import android.view.View;

import com.beldetia.letter.view.fragment.MsgContactFragment;

/**
 * {@link View.OnTouchListener} wired into the list: any touch collapses the keyboard.
 */
public class MsgContactTouchListener implements View.OnTouchListener {

    public final MsgContactFragment fragment;

    public MsgContactTouchListener(MsgContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hide the keyboard once this touch has been dispatched.
        v.post(new MsgContactHideKeyboardRunnable(fragment, v));
        // Returning false leaves the touch unconsumed, so the list still scrolls and handles taps.
        return false;
    }
}
