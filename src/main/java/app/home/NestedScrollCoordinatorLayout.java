/*
 * CoordinatorLayout that also acts as a nested-scrolling child, so scrolls started by its own
 * children are passed on to its parent. A NestedScrollingChildHelper keeps the parent link and the
 * enabled state, and the child-side methods delegate to it. When a child starts a touch scroll,
 * the layout starts a vertical nested scroll with its parent. Distance its behaviors leave in
 * pre-scroll is offered upward, post-scroll amounts are forwarded, and stop is passed on.
 * Non-touch scrolls are not forwarded.
 */
package app.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChildHelper;

public class NestedScrollCoordinatorLayout extends CoordinatorLayout {
    /**
     * Scratch arrays reused on every dispatch instead of allocating per scroll event. This one
     * receives the window offset from dispatchNestedScroll.
     */
    public final int[] nestedScrollConsumed = new int[2];
    /**
     * Receives the parent's pre-scroll consumption. The helper zeroes it before asking the parent,
     * so reuse does not carry old values.
     */
    public final int[] nestedPreScrollConsumed = new int[2];
    public final NestedScrollingChildHelper nestedScrollHelper = new NestedScrollingChildHelper(this);

    public NestedScrollCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Field initializers run after super(...) and before this line, so the helper exists here.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.nestedScrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        this.nestedScrollHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.nestedScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes, int type) {
        super.onNestedScrollAccepted(child, target, nestedScrollAxes, type);
        // Type 0 is ViewCompat.TYPE_TOUCH. Fling-driven (type 1) scrolls stay inside this layout.
        if (type == 0) {
            // 2 is SCROLL_AXIS_VERTICAL, so only the vertical axis goes up. For example, axes 3
            // becomes 2, while a horizontal-only scroll gives 0 and the parent is not engaged.
            startNestedScroll(nestedScrollAxes & 2);
        }
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        super.onStopNestedScroll(target, type);
        if (type == 0) {
            stopNestedScroll();
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(target, dx, dy, consumed, type);
        // Offers the parent only what the behaviors left. For example, with dy 30 and consumed[1]
        // 10, the parent is offered 20; if it takes 5, consumed[1] becomes 15.
        if (type == 0 && dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], this.nestedPreScrollConsumed, null)) {
            consumed[0] = consumed[0] + this.nestedPreScrollConsumed[0];
            consumed[1] = consumed[1] + this.nestedPreScrollConsumed[1];
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        if (type == 0) {
            // Forwards both the consumed and the unconsumed amounts, so the parent can scroll by
            // what this layout and its behaviors left over.
            dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, this.nestedScrollConsumed);
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.nestedScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
