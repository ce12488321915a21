/*
 * Passes the tag of a touched view to WatchReplayEndFragment.handleOptionSelected when a touch
 * goes down.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.share.WatchReplayEndFragment;

public class TagTouchListener2 implements View.OnTouchListener {

    public final WatchReplayEndFragment host;

    public TagTouchListener2(WatchReplayEndFragment fragment) {
        this.host = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != null && event != null) {
            // Action 0 is MotionEvent.ACTION_DOWN, so one press selects once, and move and up
            // events are ignored.
            if (event.getAction() == 0) {
                WatchReplayEndFragment.handleOptionSelected(host, v.getTag());
            }
        }
        // Returns true for every event, null ones included, so the view's own touch and click
        // handling never receives them.
        return true;
    }
}
