/*
 * FrameLayout that watches touches passing through it and, once it sees a mainly horizontal drag,
 * asks its parent to stop intercepting so the gesture stays with this layout's children. It never
 * intercepts itself, and every event still returns the default FrameLayout result.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 拦截 FrameLayout
 */
public class InterceptFrameLayout extends FrameLayout {
    public boolean dragging = false;
    public final int touchSlop;
    public int downX;
    public int downY;

    public InterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The system's scaled touch slop in pixels, the distance a finger must move before a drag
        // counts.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The check latches: once dragging is true it stays true until up or cancel. With
                // a slop of 8, moving 12 across and 5 down sets it, while moving 12 across and 15
                // down does not.
                if (!dragging) {
                    int xd = Math.abs((int) ev.getX() - downX);
                    int yd = Math.abs((int) ev.getY() - downY);
                    dragging = xd > touchSlop && xd > yd;
                }
                // Sent on every move, so while the drag is not horizontal the parent stays free to
                // take the gesture.
                getParent().requestDisallowInterceptTouchEvent(dragging);
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Up and cancel clear the state and release the parent, so the next gesture starts
                // with the parent allowed to intercept again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
