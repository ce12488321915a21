/*
 * Touch handler on a LivePrepareFragment view. On every touch event it closes the emoji panel and
 * resets the tag hint.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.share.LivePrepareFragment;

public class TouchDismissListener implements View.OnTouchListener {
    public final LivePrepareFragment owner;

    public TouchDismissListener(LivePrepareFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LivePrepareFragment owner = this.owner;
        String TAG = LivePrepareFragment.TAG;
        owner.hideEmojiPanel();
        LivePrepareFragment.resetTagHint(TouchDismissListener.this.owner);
        // Returns false, so the touch is not consumed and the view's own handling still runs.
        return false;
    }
}
