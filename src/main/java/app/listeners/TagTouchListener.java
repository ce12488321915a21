/*
 * On touch down, passes the touched view's tag to handleOptionSelected for the owner. The tag
 * stored on each option view therefore decides which option is chosen.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.share.WatchReplayEndFragment;

public class TagTouchListener implements View.OnTouchListener {

    public final WatchReplayEndFragment owner;

    public TagTouchListener(WatchReplayEndFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != null) {
            if (event != null) {
                if (event.getAction() == 0) {
                    Object tag = v.getTag();
                    WatchReplayEndFragment.handleOptionSelected(owner, tag);
                }
            }
        }
        // Returns true even when nothing ran, so every touch is consumed.
        return true;
    }
}
