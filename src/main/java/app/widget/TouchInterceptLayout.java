/*
 * Watches touches on their way to its children. Once a gesture moves mostly vertically beyond the
 * system touch slop, it asks its parent not to intercept, so the vertical drag stays with this
 * subtree. Interception itself is left to FrameLayout's default.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TouchInterceptLayout extends FrameLayout {
    public boolean isDragging = false;
    public int downX;
    public int downY;
    public final int touchSlop;

    public TouchInterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = (int) ev.getX();
                this.downY = (int) ev.getY();
                this.isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!this.isDragging) {
                    int dx = Math.abs(((int) ev.getX()) - this.downX);
                    int dy = Math.abs(((int) ev.getY()) - this.downY);
                    // Vertical wins only when dy exceeds both the slop and dx. With slop 8, a move
                    // of dx 5 and dy 12 turns dragging on, and it stays on until the gesture ends.
                    this.isDragging = dy > this.touchSlop && dy > dx;
                }
                getParent().requestDisallowInterceptTouchEvent(this.isDragging);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.isDragging = false;
                // Clearing the request on up or cancel lets the parent intercept the next gesture
                // again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
