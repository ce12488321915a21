/*
 * Lets a ResizableLayout hand its touch interception to LiveRoomFragment4. intercept returns
 * whatever consumeTouch(true) reports, so true claims the event.
 */
package app.livechat;

import android.view.MotionEvent;

public class TouchListener implements ResizableLayout.TouchInterceptor {
    public final LiveRoomFragment4 fragment;

    public TouchListener(LiveRoomFragment4 scrollingFragmentJX2) {
        this.fragment = scrollingFragmentJX2;
    }

    @Override
    public boolean intercept(MotionEvent motionEvent) {
        if (this.fragment.consumeTouch(true)) {
            return true;
        }
        return false;
    }
}
