/*
 * An AppBarLayout behavior that snaps the bar fully expanded or collapsed when a nested fling is
 * strong enough. It uses the direction of the last touch fling, recorded by its gesture detector,
 * to fix the sign of the nested fling velocity. Touch events reach the optional listener and the
 * detector in onInterceptTouchEvent, so mVelocityY reflects the most recent fling by the time
 * onNestedPreFling runs. animateOffsetTo moves the bar's offset with one ValueAnimator that is
 * reused across calls.
 */
package com.beldetia.user.account.behavior;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import app.live.ui2.UiUtils;

public class FlingBehavior extends AppBarLayout.Behavior {
    /**
     * Duration in milliseconds for animateOffsetTo.
     */
    private static final int DEFAULT_APPBAR_ANIM_DURATION = 100;

    private OnMotionEventListener mListener;
    /**
     * The last fling's Y velocity from the detector; it is 0 until the first fling, and only its
     * sign is used.
     */
    public float mVelocityY;
    /**
     * Created on the first animateOffsetTo call and reused after that; each new target cancels the
     * running animation first.
     */
    public ValueAnimator mAnimator;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(final Context context,
                         final AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * The callbacks never claim an event; the detector only records the Y velocity of the last
     * fling.
     */
    public GestureDetector detector = new GestureDetector(new GestureDetector.OnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {}

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {}

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mVelocityY = velocityY;
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    });

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent,
                                         AppBarLayout child,
                                         MotionEvent ev) {
        if (mListener != null) {
            mListener.onMotionEvent(ev);
        }
        if (detector != null) {
            detector.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout,
                                    @NonNull AppBarLayout child,
                                    @NonNull View target,
                                    float velocityX,
                                    float velocityY) {
        float adjustedVelocityY = velocityY;
        // The result has the size of velocityY and the sign of mVelocityY, with 0 treated as
        // positive. For example, mVelocityY -1200 and velocityY 800 give -800, which collapses the
        // bar. mVelocityY 900 and velocityY -700 give 700, which expands it.
        if (mVelocityY < 0) {
            if (velocityY > 0) {
                adjustedVelocityY = -velocityY;
            }
        } else if (velocityY < 0) {
            adjustedVelocityY = -velocityY;
        }


        // The threshold is 500 in either direction; a value from -500 to 500 leaves the bar as it
        // is.
        if (adjustedVelocityY < -500) {
            child.setExpanded(false);
        } else if (adjustedVelocityY > 500) {
            child.setExpanded(true);
        }
        // super still receives the original, uncorrected velocities.
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }


    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout,
                                 @NonNull AppBarLayout abl,
                                 @NonNull View target,
                                 float velocityX,
                                 float velocityY,
                                 boolean consumed) {
        return super.onNestedFling(coordinatorLayout, abl, target, velocityX, velocityY, consumed);
    }


    public void setOnMotionEventListener(@Nullable OnMotionEventListener listener) {
        this.mListener = listener;
    }

    private void handleCollapse(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target) {
        // Collapses to -getTotalScrollRange() only when the bar is not already fully collapsed and
        // the target RecyclerView's first laid-out child has a valid adapter position.
        int offset = getTopAndBottomOffset();
        // 向上滑动
        if (Math.abs(offset) < child.getTotalScrollRange() && target instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target;
            View firstChild = recyclerView.getChildAt(0);
            int position = recyclerView.getChildAdapterPosition(firstChild);
            if (position >= 0) {
                animateOffsetTo(coordinatorLayout, child, -child.getTotalScrollRange());
            }
        }
    }

    private boolean handleExpand(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        int offset = getTopAndBottomOffset();
        // 向下滑动
        if (Math.abs(offset) < child.getTotalScrollRange() && target instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target;
            View firstChild = recyclerView.getChildAt(0);
            int position = recyclerView.getChildAdapterPosition(firstChild);
            // Position 0 means the list's first item is the first child shown, so the bar is
            // expanded to offset 0 and true is returned.
            if (position == 0) {
                animateOffsetTo(coordinatorLayout, child, 0);
                return true;
            }
        }
        return false;
    }

    public void animateOffsetTo(CoordinatorLayout coordinatorLayout, final AppBarLayout child,
                                final int offset) {
        // When the offset is already at the target, the method only stops a running animation and
        // starts nothing.
        final int current = getTopAndBottomOffset();
        if (current == offset) {
            if (mAnimator != null && mAnimator.isRunning()) {
                mAnimator.cancel();
            }
            return;
        }
        if (mAnimator == null) {
            mAnimator = new ValueAnimator();
            UiUtils.setLinearInterpolator(mAnimator);
            // On each frame the animated int becomes the new offset, and a layout is requested so
            // the bar is drawn at that position.
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setTopAndBottomOffset((Integer) animation.getAnimatedValue());
                    child.requestLayout();
                }
            });
        } else {
            mAnimator.cancel();
        }
        mAnimator.setDuration(DEFAULT_APPBAR_ANIM_DURATION);
        // For example, a current offset of -300 and a target of 0 animate linearly from -300 to 0
        // over 100 ms.
        mAnimator.setIntValues(current, offset);
        mAnimator.start();
    }


    public interface OnMotionEventListener {
        void onMotionEvent(MotionEvent event);
    }


}
