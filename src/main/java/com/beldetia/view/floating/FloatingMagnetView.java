/*
 * Floating view the user drags around its parent; on release it snaps to the nearer left or right
 * edge. A touch down records start positions, a move shifts the view by the finger's raw offset
 * with a vertical clamp, and on up the target is handed to EdgeAnimator, which steps toward it on
 * the main looper. updateBounds must run before a drag or snap so maxX and maxY match the current
 * parent. A configuration change saves Y on landscape, then recomputes bounds and re-snaps after
 * layout. A quick tap is reported to the listener as a click.
 */
package com.beldetia.view.floating;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.floating.FloatingMagnetListener;
import app.floating.FloatingMagnetManager;
import app.floating.FloatingView;
import app.util3.ScreenUtils;

public class FloatingMagnetView extends FrameLayout implements FloatingView {
    public static final int ZERO_VALUE;
    /**
     * Y captured when the device turns landscape; 0 means nothing is saved, and moveToEdge
     * restores and clears it on the next non-rotation snap.
     */
    public float lastYBeforeRotation;
    /**
     * Largest X that keeps the whole view inside the parent, parent width minus view width, set by
     * updateBounds.
     */
    public int maxX;
    public int maxY;
    public float viewStartX;
    public float viewStartY;
    public float touchStartRawX;
    public float touchStartRawY;
    public boolean isOnLeftSide = true;
    public EdgeAnimator animator = new EdgeAnimator();

    public FloatingMagnetListener magnetViewListener;
    public long touchDownTime;         //按下时间
    public boolean canMove = true;     //能否移动

    static {
        ZERO_VALUE = 0;
    }

    public FloatingMagnetView(Context context) {
        super(context, null, 0);
        ScreenUtils.getNavBarHeight();
        setClickable(true);

    }

    @Override
    public void attachTo(FrameLayout parent) {
        // Removing the view from any current parent first is required because addView throws if
        // the view already has a parent.
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }
        parent.addView(this);
    }

    @Override
    public void addOnLayoutChangeListener(View.OnLayoutChangeListener listener) {
        super.addOnLayoutChangeListener(listener);
    }

    @Override
    public void detachFrom(FrameLayout parent) {
        parent.removeView(this);
    }

    public int getFloatingViewHeight() {
        return getHeight();
    }

    public int getFloatingViewWidth() {
        return getWidth();
    }

    @Override
    public void attach(Activity activitySafely, ViewGroup.LayoutParams layoutParams, boolean toDecorView) {
        FrameLayout frameLayout = FloatingMagnetManager.getContentLayout(activitySafely);
        if (frameLayout == null) {
            return;
        }
        setLayoutParams(layoutParams);

        frameLayout.addView(this);
    }

    @Override
    public void hide() {
    }

    @Override
    public void moveTo(int x, int y) {

    }

    public void moveToEdge(boolean isLeftAndRight, boolean isRotateOrUpDown) {
        // Target X is 13 px from the left edge, or 13 px short of maxX on the right. For example,
        // a parent 1080 wide and a view 150 wide give maxX 930 and a right target of 917.
        float moveDistance = isLeftAndRight ? 13.0F : maxX - 13;
        float currentY = getY();

        // outside of a rotation, go back to the Y saved before the rotation
        if (!isRotateOrUpDown && lastYBeforeRotation != 0) {
            currentY = lastYBeforeRotation;
            lastYBeforeRotation = 0;
        }

        // Clamps Y into [0, maxY - height]. For example, Y -20 becomes 0, and Y 2000 with a parent
        // 1920 high and a view 150 high becomes 1770.
        final float finalY = Math.min(Math.max(0, currentY), maxY - getHeight());
        // animate to the edge
        animator.targetX = moveDistance;
        animator.targetY = finalY;
        animator.startTime = System.currentTimeMillis();
        animator.handler.post(animator);
    }

    public void updateBounds() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            maxX = parent.getWidth() - getWidth();
            maxY = parent.getHeight();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getParent() != null) {
            final boolean onLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (onLandscape) {
                lastYBeforeRotation = getY();
            }
            ((ViewGroup) getParent()).post(new Runnable() {
                @Override
                public void run() {
                    updateBounds();
                    // Passing onLandscape as true keeps the current Y; on the way back to portrait
                    // the saved Y is restored.
                    moveToEdge(isOnLeftSide, onLandscape);
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) return false;

        // Returning false while movement is disabled lets the event fall through and also
        // suppresses the click callback.
        if (!canMove) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                viewStartX = getX();
                viewStartY = getY();
                touchStartRawX = event.getRawX();
                touchStartRawY = event.getRawY();
                touchDownTime = System.currentTimeMillis();
                updateBounds();
                // 首先把停止移动到边界的动画效果
                animator.handler.removeCallbacks(animator);
                break;
            case MotionEvent.ACTION_MOVE:
                // 随着手指所在的位置改变，View的位置需要作出相应的调整
                float start = event.getRawX() + viewStartX - touchStartRawX;
                setX(start);

                float y = event.getRawY() + viewStartY - touchStartRawY;
                // Y is kept at least 40 dp below the top and at least 55 dp above the bottom of
                // the parent; X is not clamped while dragging.
                if (y < ScreenUtils.dpToPixelsRounded(40.0F)) {
                    y = ScreenUtils.dpToPixelsRounded(40.0F);
                }
                if (y > maxY - getHeight() - ScreenUtils.dpToPixelsRounded(55.0F)) {
                    y = maxY - getHeight() - ScreenUtils.dpToPixelsRounded(55.0F);
                }
                setY(y);

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                lastYBeforeRotation = 0;
                // The side is chosen by comparing X with half of maxX. For example, maxX 930 gives
                // 465, so X 400 snaps left and X 500 snaps right.
                boolean end = getX() < (maxX / 2);
                isOnLeftSide = end;
                moveToEdge(end, false);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only ACTION_UP within 100 ms of ACTION_DOWN counts as a click; cancel and
                    // outside events still snap but never click.
                    boolean isClick = System.currentTimeMillis() - touchDownTime < 100;
                    if (isClick && magnetViewListener != null) {
                        magnetViewListener.onClick();
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void release() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    @Override
    public void show() {

    }

    @Override
    public void setDraggable(boolean isDraggable) {


    }

    /**
     * Frame-stepping animator: each run moves the view a fraction of the remaining distance toward
     * the target. It reposts itself on the main looper until 400 ms have passed.
     */
    public class EdgeAnimator implements Runnable {
        public float targetX;
        public float targetY;
        public long startTime;
        public Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void run() {
            // Stops when the view's root has no parent, so a detached view is not animated.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            // 根据当前经过的时心计算已经过去的时间占总的时间的比例
            float percent = Math.min(1.0F, (System.currentTimeMillis() - startTime) / 400.0F);

            // Percent is applied to the remaining distance on each frame, so motion eases out, and
            // at percent 1 the view lands exactly on the target. For example, 100 px remaining at
            // percent 0.25 moves 25 px.
            float deltaX = percent * (targetX - getX());
            float px = getX() + deltaX;
            setX(px);

            float deltaY = percent * (targetY - getY());
            float py = getY() + deltaY;
            setY(py);

            if (percent < 1f) {
                handler.post(this);
            }

        }
    }

    @Override
    public void setMagnetViewListener(FloatingMagnetListener magnetViewListener) {
        this.magnetViewListener = magnetViewListener;
    }

    @Override
    public void setText(String text, boolean isTagEmpty) {

    }
}
