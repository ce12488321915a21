/*
 * A scrolling list of adapter views that keeps its selected item in a slot: at the centre of the
 * layout when the slot is centred, else at its start. Orientation 1 lays the items out in a row,
 * 2 in a column. Dragging moves the items; the item nearest the slot becomes the selected one, a
 * fling runs on, and once the items come to rest the selected item settles into the slot and
 * onSettle reports it. With scroll cycling on, the items repeat past both ends; without it the
 * first and last items stop at the slot. Items other than the selected one are drawn with the
 * unselected alpha.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class CenterSlotLayout extends AbstractSpinner {
    public int orientation = 1;
    public int gravity = Gravity.CENTER;
    public float unselectedAlpha = 1.0f;
    public boolean slotInCenter;
    public boolean scrollCycle;
    /**
     * How far the selected item lies from its slot along the layout's axis, positive towards the
     * end. Dragging changes it, and settling brings it back to 0.
     */
    public int scrollOffset;
    /** The size along the axis of the selected item at the last layout. */
    public int itemSize;
    public View selectedChild;
    public Scroller scroller;
    public VelocityTracker velocityTracker;
    public float lastMotion;
    public int lastScrollerPos;
    public boolean flinging;
    public int minFlingVelocity;
    public int maxFlingVelocity;

    public CenterSlotLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CenterSlotLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            this.gravity = gravity;
            requestLayout();
        }
    }

    public void setUnselectedAlpha(float unselectedAlpha) {
        this.unselectedAlpha = unselectedAlpha;
        applyAlpha();
    }

    public void setSlotInCenter(boolean slotInCenter) {
        this.slotInCenter = slotInCenter;
        requestLayout();
    }

    public void setScrollCycle(boolean scrollCycle) {
        this.scrollCycle = scrollCycle;
        requestLayout();
    }

    public boolean isVertical() {
        return orientation == 2;
    }

    /** The middle of the content area along the layout's axis. */
    public int getCenterOfGallery() {
        if (isVertical()) {
            return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop();
        }
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    /** Selects the item at position; with animate, a visible item scrolls into the slot. */
    public void setCurrentItem(int position, boolean animate) {
        if (position < 0 || position >= itemCount) {
            return;
        }
        if (scroller != null) {
            scroller.forceFinished(true);
        }
        flinging = false;
        selectPositionInternal(position, animate);
        // Before the first layout pass the items are laid out here, so the selected view exists
        // as soon as the item is set.
        if (getChildCount() == 0) {
            layoutChildren();
        }
    }

    /**
     * Called once the items have come to rest with the selected item in its slot: reports that
     * item as the selection.
     */
    public void onSettle() {
        updateSelection();
    }

    @Override
    public void positionChildren(int delta, boolean animate) {
        if (animate && itemSize > 0) {
            scrollOffset += delta * itemSize;
        } else {
            scrollOffset = 0;
        }
        setSelectedPositionInt(nextSelectedPosition);
        layoutChildren();
        if (scrollOffset != 0) {
            settle();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren();
    }

    @Override
    public void recycleChildren() {
        // With cycling the children wrap past the last position, so each is kept under the
        // position it shows.
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            int position = firstPosition + index;
            if (itemCount > 0) {
                position %= itemCount;
            }
            mRecycler.views.put(position, getChildAt(index));
        }
    }

    /**
     * Lays the selected item out at its slot, moved by scrollOffset, and fills the space before
     * and after it with the neighbouring items, each position shown once.
     */
    public void layoutChildren() {
        if (dataChanged) {
            resolveSelection();
        }
        if (itemCount <= 0 || mAdapter == null) {
            selectedChild = null;
            removeAllViewsInLayout();
            invalidate();
            return;
        }
        if (nextSelectedPosition >= 0 && nextSelectedPosition < itemCount) {
            setSelectedPositionInt(nextSelectedPosition);
        }
        int selected = selectedPosition;
        if (selected < 0 || selected >= itemCount) {
            selected = 0;
            setSelectedPositionInt(0);
        }
        recycleChildren();
        detachAllViewsFromParent();

        View selectedView = makeChild(selected);
        int size = mainSize(selectedView);
        itemSize = size;
        int slot = slotInCenter ? getCenterOfGallery()
                : (isVertical() ? getPaddingTop() : getPaddingLeft()) + size / 2;
        int start = slot + scrollOffset - size / 2;
        placeChild(selectedView, start, -1);
        selectedChild = selectedView;
        firstPosition = selected;
        int placed = 1;

        int position = selected;
        int edge = start;
        while (edge > 0 && placed < itemCount) {
            position--;
            if (position < 0) {
                if (!scrollCycle) {
                    break;
                }
                position = itemCount - 1;
            }
            View child = makeChild(position);
            edge -= mainSize(child);
            placeChild(child, edge, 0);
            firstPosition = position;
            placed++;
        }

        position = selected;
        edge = start + size;
        int end = isVertical() ? getHeight() : getWidth();
        while (edge < end && placed < itemCount) {
            position++;
            if (position >= itemCount) {
                if (!scrollCycle) {
                    break;
                }
                position = 0;
            }
            View child = makeChild(position);
            placeChild(child, edge, -1);
            edge += mainSize(child);
            placed++;
        }

        mRecycler.clear();
        dataChanged = false;
        needSync = false;
        setNextSelectedPositionInt(selected);
        applyAlpha();
        invalidate();
    }

    public View makeChild(int position) {
        View child = mRecycler.get(position);
        if (child == null) {
            child = mAdapter.getView(position, null, this);
        }
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = generateDefaultLayoutParams();
            child.setLayoutParams(params);
        }
        int widthSpec = ViewGroup.getChildMeasureSpec(mWidthMeasureSpec, getPaddingLeft() + getPaddingRight(), params.width);
        int heightSpec = ViewGroup.getChildMeasureSpec(mHeightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height);
        child.measure(widthSpec, heightSpec);
        return child;
    }

    public int mainSize(View child) {
        return isVertical() ? child.getMeasuredHeight() : child.getMeasuredWidth();
    }

    /** Adds the child at index and places it from mainStart along the axis, across by gravity. */
    public void placeChild(View child, int mainStart, int index) {
        addViewInLayout(child, index, child.getLayoutParams(), true);
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        if (isVertical()) {
            int left;
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
            } else if (horizontal == Gravity.RIGHT) {
                left = getWidth() - getPaddingRight() - width;
            } else {
                left = getPaddingLeft();
            }
            child.layout(left, mainStart, left + width, mainStart + height);
        } else {
            int top;
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            if (vertical == Gravity.CENTER_VERTICAL) {
                top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
            } else if (vertical == Gravity.BOTTOM) {
                top = getHeight() - getPaddingBottom() - height;
            } else {
                top = getPaddingTop();
            }
            child.layout(mainStart, top, mainStart + width, top + height);
        }
    }

    public void applyAlpha() {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            child.setAlpha(child == selectedChild ? 1.0f : unselectedAlpha);
        }
    }

    /**
     * Moves the items by delta pixels along the axis. The item that comes nearest the slot
     * becomes the selected one; without cycling the first and last items stop at the slot, and
     * true is returned when the move was stopped there.
     */
    public boolean trackMotionScroll(int delta) {
        if (itemCount <= 0) {
            return true;
        }
        scrollOffset += delta;
        int size = Math.max(itemSize, 1);
        while (scrollOffset > size / 2 && (scrollCycle || selectedPosition > 0)) {
            scrollOffset -= size;
            int previous = selectedPosition - 1;
            moveSelection(previous < 0 ? itemCount - 1 : previous);
        }
        while (scrollOffset < -size / 2 && (scrollCycle || selectedPosition < itemCount - 1)) {
            scrollOffset += size;
            int next = selectedPosition + 1;
            moveSelection(next >= itemCount ? 0 : next);
        }
        boolean stopped = false;
        if (!scrollCycle) {
            if ((selectedPosition <= 0 && scrollOffset > 0) || (selectedPosition >= itemCount - 1 && scrollOffset < 0)) {
                scrollOffset = 0;
                stopped = true;
            }
        }
        layoutChildren();
        return stopped;
    }

    public void moveSelection(int position) {
        setSelectedPositionInt(position);
        setNextSelectedPositionInt(position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemCount <= 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float position = isVertical() ? event.getY() : event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                flinging = false;
                lastMotion = position;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                int delta = (int) (position - lastMotion);
                if (delta != 0) {
                    lastMotion = position;
                    trackMotionScroll(delta);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) (isVertical() ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity());
                releaseVelocityTracker();
                if (Math.abs(velocity) > minFlingVelocity) {
                    fling(velocity);
                } else {
                    settle();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                settle();
                break;
            default:
                break;
        }
        return true;
    }

    public void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public void fling(int velocity) {
        lastScrollerPos = 0;
        flinging = true;
        if (isVertical()) {
            scroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            scroller.fling(0, 0, velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        postInvalidateOnAnimation();
    }

    /** Scrolls the selected item back into its slot; onSettle runs once it is there. */
    public void settle() {
        flinging = false;
        int distance = -scrollOffset;
        if (distance == 0) {
            layoutChildren();
            onSettle();
            return;
        }
        lastScrollerPos = 0;
        if (isVertical()) {
            scroller.startScroll(0, 0, 0, distance, 200);
        } else {
            scroller.startScroll(0, 0, distance, 0, 200);
        }
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller == null || !scroller.computeScrollOffset()) {
            return;
        }
        int current = isVertical() ? scroller.getCurrY() : scroller.getCurrX();
        int delta = current - lastScrollerPos;
        lastScrollerPos = current;
        boolean stopped = delta != 0 && trackMotionScroll(delta);
        if (stopped || scroller.isFinished()) {
            scroller.forceFinished(true);
            if (flinging) {
                settle();
            } else {
                onSettle();
            }
            return;
        }
        postInvalidateOnAnimation();
    }
}
