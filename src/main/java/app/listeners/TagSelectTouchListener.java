/*
 * On touch down, hands the touched view's tag to handleOptionSelected for the owner, so each
 * option view's tag chooses the option.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.share.WatchReplayEndFragment;

public class TagSelectTouchListener implements View.OnTouchListener {

    public final WatchReplayEndFragment owner;

    public TagSelectTouchListener(WatchReplayEndFragment owner) {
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

        // Always returns true, so every touch is consumed even when no option was handled.
        return true;
    }
}
