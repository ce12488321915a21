/*
 * A behavior for an app bar inside a nested CoordinatorLayout. A strong nested fling expands or
 * collapses the app bar of the nearest enclosing CoordinatorLayout instead of this one. The
 * gesture detector records the last touch fling, whose sign corrects the nested fling velocity. On
 * each pre-fling, the behavior walks up the view parents to find the outer coordinator, then takes
 * the first AppBarLayout among its direct children. It caches both views once found.
 */
package com.beldetia.user.account.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class GameFlingBehavior extends AppBarLayout.Behavior {

    /**
     * The last touch fling's Y velocity, written by the detector; only its sign is read.
     */
    private float mVelocityY;
    /**
     * Once set, these cached views are never reset, so they stay bound to the first outer views
     * found.
     */
    private AppBarLayout mParentAppBarLayout;
    private CoordinatorLayout mParentCoordinatorLayout;
    private CoordinatorLayout.Behavior mParentBehavior;

    public GameFlingBehavior() {
        super();
    }

    public GameFlingBehavior(final Context context,
                             final AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * The callbacks all return false; the detector only records the last fling's Y velocity.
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
        if (detector != null) {
            detector.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(parent, child, ev);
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


    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout,
                                    @NonNull AppBarLayout child,
                                    @NonNull View target,
                                    float velocityX,
                                    float velocityY) {
        float adjustedVelocityY = velocityY;
        // The adjusted value keeps the size of velocityY but takes the sign of mVelocityY. For
        // example, mVelocityY -1000 and velocityY 600 give -600.
        if (mVelocityY < 0) {
            if (velocityY > 0) {
                adjustedVelocityY = -velocityY;
            }
        } else if (velocityY < 0) {
            adjustedVelocityY = -velocityY;
        }

        // The coordinator must be found first, because the app bar search looks only inside it.
        ensureParentCoordinatorLayout(coordinatorLayout);
        ensureParentAppBarLayout();

        // Past ±500 the outer bar collapses or expands. If no outer bar was found, only super
        // runs.
        if (adjustedVelocityY < -500) {
            if (mParentAppBarLayout != null) {
                mParentAppBarLayout.setExpanded(false);
            }
        } else if (adjustedVelocityY > 500) {
            if (mParentAppBarLayout != null) {
                mParentAppBarLayout.setExpanded(true);
            }
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }


    private void ensureParentAppBarLayout() {
        // Only direct children are searched, and the search stops at the first AppBarLayout. If
        // none is found the field stays null and the search runs again on the next fling.
        if (mParentAppBarLayout == null) {
            if (mParentCoordinatorLayout != null) {
                final int childCount = mParentCoordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View view = mParentCoordinatorLayout.getChildAt(i);
                    if (view != null && view instanceof AppBarLayout) {
                        mParentAppBarLayout = (AppBarLayout) view;
                        break;
                    }
                }
            }
        }
    }

    private void ensureParentBehavior() {
        if (mParentBehavior == null) {
            if (mParentAppBarLayout != null) {
                // The cast assumes the outer app bar's parent is a CoordinatorLayout, so that its
                // layout params are CoordinatorLayout.LayoutParams.
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mParentAppBarLayout.getLayoutParams();
                if (layoutParams != null) {
                    mParentBehavior = layoutParams.getBehavior();
                }
            }
        }
    }

    private void ensureParentCoordinatorLayout(CoordinatorLayout coordinatorLayout) {
        if (mParentCoordinatorLayout != null) {
            return;
        }
        // The walk starts at the coordinator's parent, so the given coordinator itself is never
        // chosen. If no ancestor matches, the field stays null and the next call tries again.
        ViewParent parent = coordinatorLayout.getParent();
        while (null != parent) {
            if (parent instanceof CoordinatorLayout) {
                mParentCoordinatorLayout = (CoordinatorLayout) parent;
                break;
            }
            parent = parent.getParent();
        }
    }


}
