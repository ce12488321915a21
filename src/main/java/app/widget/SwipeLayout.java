/*
 * A LinearLayout that watches every touch gesture passing through it and reports swipes to an
 * OnSwipeListener. It never consumes events, since each one still goes on to the parent dispatch.
 * A down event records the origin and resets state. Move events compare the offset from that
 * origin with fixed pixel thresholds, and an up event ends the gesture.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SwipeLayout extends LinearLayout {

    public float downX;
    public float downY;

    // 0: no axis locked, 1: vertical movement dominated
    public int axisLock;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float xMoveDis;
        float yMoveDis;
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                axisLock = 0;
                downX = x;
                downY = y;
                // A down re-enables swipe reports, so setEnableFinish(false) lasts only until the
                // next gesture starts.
                finishEnabled = true;
                if (scrollListener != null) {
                    scrollListener.onTouchStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Math.abs(x - downX);
                xMoveDis = x - downX;
                yMoveDis = y - downY;
                // Fires on every move event once the vertical offset exceeds 8 px, not once per
                // gesture.
                if (Math.abs(yMoveDis) > 8) {
                    if (scrollListener != null) {
                        scrollListener.onVerticalScroll();
                    }
                }
                // Once any move in the gesture is more vertical than horizontal, the lock holds
                // until the next down and blocks both swipe callbacks.
                if (Math.abs(yMoveDis) > Math.abs(xMoveDis))
                    axisLock = 1;
                // A right swipe needs horizontal movement to dominate and the finger to be more
                // than 200 px right of the origin. Example: dx 250 and dy 40 fire onSwipeRight,
                // which keeps firing on later moves while these hold.
                if (Math.abs(xMoveDis) > Math.abs(yMoveDis)
                        && xMoveDis > 200 && axisLock != 1
                        && finishEnabled) {
                    if (scrollListener != null) {
                        scrollListener.onSwipeRight();
                    }
                }
                if (Math.abs(xMoveDis) > Math.abs(yMoveDis)
                        && xMoveDis < -200 && axisLock != 1
                        && finishEnabled) {
                    if (scrollListener != null) {
                        scrollListener.onSwipeLeft();
                    }
                }
                break;
            // Only ACTION_UP reports onTouchEnd; a cancelled gesture gets no onTouchEnd.
            case MotionEvent.ACTION_UP:
                if (scrollListener != null) {
                    scrollListener.onTouchEnd();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Cleared by setEnableFinish(false) and set again on every down.
     */
    public boolean finishEnabled = true;

    public void setEnableFinish(boolean enabled) {
        finishEnabled = enabled;
    }

    public OnSwipeListener scrollListener;

    public interface OnSwipeListener {
        public void onSwipeRight();

        public void onSwipeLeft();

        public void onVerticalScroll();

        public void onTouchStart();

        public void onTouchEnd();
    }

    public void setmOnScrollSearch(OnSwipeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

}
