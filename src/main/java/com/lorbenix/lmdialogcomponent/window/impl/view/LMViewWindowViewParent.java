package com.lorbenix.lmdialogcomponent.window.impl.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import app.dialog11.DimAnimatorListener;

import window.ScreenInsets;

/**
 * One group of in-activity dialog windows, stacked among the activity's views by priority. It
 * draws the dim behind its windows, runs their enter and exit animations (windowAnimations: enter
 * at 0, exit at 1) and keeps them clear of the system bars. overUnconsumedTouchEventMode says what
 * happens to a touch its windows leave unconsumed (1 to 4: offer it to the groups below), and
 * receiveUnconsumedTouchEvent whether this group takes such touches from a group above.
 */
public class LMViewWindowViewParent extends FrameLayout {

    public final int priority;
    public int overUnconsumedTouchEventMode;
    public boolean receiveUnconsumedTouchEvent;

    public int[] windowAnimations;
    public boolean drawDim;
    public float drawDimAmount;
    public float dimAmount;
    public boolean changeMeasureWidth;
    public boolean immersive;
    public ScreenInsets screenInsets;

    private ValueAnimator dimAnimator;

    public LMViewWindowViewParent(Context context, int priority, int overUnconsumedTouchEventMode,
                                  boolean receiveUnconsumedTouchEvent) {
        super(context);
        this.priority = priority;
        this.overUnconsumedTouchEventMode = overUnconsumedTouchEventMode;
        this.receiveUnconsumedTouchEvent = receiveUnconsumedTouchEvent;
        setWillNotDraw(false);
    }

    public int getPriority() {
        return priority;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = Math.max(0f, Math.min(1f, dimAmount));
    }

    public void setWindowAnimations(int[] windowAnimations) {
        this.windowAnimations = windowAnimations;
    }

    /**
     * Whether the window is wrap-content wide; a change lays the group out again.
     */
    public void setChangeMeasureWidth(boolean changeMeasureWidth) {
        if (this.changeMeasureWidth != changeMeasureWidth) {
            this.changeMeasureWidth = changeMeasureWidth;
            requestLayout();
        }
    }

    /**
     * An immersive group lays its windows out under the status bar.
     */
    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
        applyInsets();
    }

    public void setWindowAdaptInfo(ScreenInsets insets) {
        this.screenInsets = insets;
        applyInsets();
    }

    private void applyInsets() {
        ScreenInsets insets = screenInsets;
        if (insets == null) {
            setPadding(0, 0, 0, 0);
            return;
        }
        int top = immersive ? 0 : Math.max(insets.statusBarHeight, insets.safeInsetTop);
        int right = Math.max(insets.navBarRight, insets.safeInsetRight);
        int bottom = Math.max(insets.navBarBottom, insets.safeInsetBottom);
        setPadding(insets.safeInsetLeft, top, right, bottom);
    }

    /**
     * The mode of the window on top of this group, or the group's own when it holds none.
     */
    public int getOverUnconsumedTouchEventModeFromWindow() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof LMViewWindowView && ((LMViewWindowView) child).window != null) {
                return ((LMViewWindowView) child).window.statusBarOffset;
            }
        }
        return overUnconsumedTouchEventMode;
    }

    /**
     * Fades the drawn dim from one amount to another; a duration of 0 sets it at once.
     */
    public void animateDim(float from, float to, long duration) {
        if (dimAnimator != null) {
            dimAnimator.cancel();
            dimAnimator = null;
        }
        if (duration <= 0) {
            drawDimAmount = to;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new DimAnimatorListener(this, from, to - from));
        dimAnimator = animator;
        animator.start();
    }

    /**
     * Plays the exit animation on the view, then removes it and runs onRemoved; without an exit
     * animation both happen at once. Returns how long the exit takes.
     */
    public long animateRemoveView(View view, Runnable onRemoved) {
        Animation exit = null;
        if (windowAnimations != null && windowAnimations.length > 1 && windowAnimations[1] != -1) {
            try {
                exit = AnimationUtils.loadAnimation(getContext(), windowAnimations[1]);
            } catch (Exception e) {
                exit = null;
            }
        }
        if (exit == null) {
            removeView(view);
            if (onRemoved != null) {
                onRemoved.run();
            }
            return 0;
        }
        exit.setFillAfter(true);
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                post(() -> {
                    view.clearAnimation();
                    removeView(view);
                    if (onRemoved != null) {
                        onRemoved.run();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(exit);
        return exit.getDuration();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawDim && drawDimAmount > 0) {
            int alpha = Math.round(Math.min(1f, drawDimAmount) * 255);
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (dimAnimator != null) {
            dimAnimator.cancel();
            dimAnimator = null;
        }
        super.onDetachedFromWindow();
    }
}
