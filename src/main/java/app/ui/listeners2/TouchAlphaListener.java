/*
 * Dims the fragment's live button to half opacity while the finger is down or moving, and restores
 * full opacity for any other action. The event is never consumed.
 */
package app.ui.listeners2;

import android.view.MotionEvent;
import android.view.View;

import app.home2.HomeTabFragment;

public class TouchAlphaListener implements View.OnTouchListener {
    public final HomeTabFragment host;

    public TouchAlphaListener(HomeTabFragment holder) {
        host = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Actions 0 and 2 are MotionEvent ACTION_DOWN and ACTION_MOVE. Up, cancel and all other
        // actions restore alpha 1.0.
        if (motionEvent.getAction() == 0 || motionEvent.getAction() == 2) {
            host.liveButton.setAlpha(0.5f);
            // Returning false lets the touched view still receive the event, for example for
            // clicks.
            return false;
        }
        host.liveButton.setAlpha(1.0f);
        return false;
    }

}
