/*
 * Hides the quick-reply layout on any touch of the watched view, using 8 (View.GONE), and returns
 * false so the view still processes the touch itself.
 */
package app.letter.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.letter.note.NoteReceiveFragment;

public class HideVisibilityOnTouch implements View.OnTouchListener {

    public final NoteReceiveFragment owner;

    public HideVisibilityOnTouch(NoteReceiveFragment noteReceiveFragment) {
        this.owner = noteReceiveFragment;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.owner.quickReplyLayout.setVisibility(8);
        return false;
    }
}
