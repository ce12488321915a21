/*
 * Draws a loading spinner with twelve spokes. A ValueAnimator cycles frame from 0 to 11 every 600
 * ms and each update redraws; onDraw rotates the canvas by frame times 30 degrees and draws the
 * spokes with rising alpha, so the bright end steps round in 30-degree jumps. The animator starts
 * on attach or when the view becomes visible, and stops on detach or when hidden.
 */
package app.guardian;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import app.live.ui2.UiUtils;

import app.util3.ScreenUtils;

public class SpinnerView extends View {

    public Paint paint;
    public ValueAnimator animator;
    /**
     * frame is the spin step from 0 to 11, written by the update listener.
     */
    public int frame;
    /**
     * size is the side of the square view in pixels, 32 dp by default.
     */
    public int size;
    public int color;

    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.frame = 0;
        this.size = ScreenUtils.dpToPixelsRounded(32.0f);
        // The default paint colour, given as an ARGB int.
        this.color = -13421773;
        this.paint = new Paint();
        this.paint.setColor(this.color);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startAnimation() {
        // The first call builds and starts the animator; later calls only restart it if it is not
        // already running, so listeners are not added twice.
        if (this.animator == null) {
            this.animator = ValueAnimator.ofInt(0, 11);
            this.animator.addUpdateListener(this.updateListener);
            this.animator.setDuration(600L);
            this.animator.setRepeatMode(ValueAnimator.RESTART);
            this.animator.setRepeatCount(ValueAnimator.INFINITE);
            UiUtils.setLinearInterpolator(this.animator);
            this.animator.start();
            return;
        }
        if (!this.animator.isStarted()) {
            this.animator.start();
        }
    }

    public void stopAnimation() {
        if (this.animator != null) {
            this.animator.removeUpdateListener(this.updateListener);
            this.animator.removeAllUpdateListeners();
            this.animator.cancel();
            // Clearing the field makes the next startAnimation build a fresh animator and attach
            // the listener again.
            this.animator = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every rotate and translate below happens inside this saved layer and is undone by
        // restoreToCount at the end.
        int layerId = canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), (Paint) null, 31);
        int angle = this.frame * 30;
        // With size 96, the spokes are 8 px wide and 16 px long.
        int lineWidth = this.size / 12;
        int lineHeight = this.size / 6;
        this.paint.setStrokeWidth(lineWidth);
        canvas.rotate(angle, this.size / 2, this.size / 2);
        canvas.translate(this.size / 2, this.size / 2);
        for (int i = 0; i < 12; i++) {
            canvas.rotate(30.0f);
            // Alpha rises from 21 for i=0 to 255 for i=11.
            this.paint.setAlpha((int) ((255.0f * (i + 1)) / 12.0f));
            // Each spoke is drawn from just inside the edge, inset by half the line width, then
            // the canvas moves back to the centre. Twelve 30-degree turns add up to a full circle.
            canvas.translate(0.0f, (-this.size) / 2 + (lineWidth / 2));
            canvas.drawLine(0.0f, 0.0f, 0.0f, lineHeight, this.paint);
            canvas.translate(0.0f, this.size / 2 - (lineWidth / 2));
        }
        canvas.restoreToCount(layerId);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored and the view is always size by size, so setSize must
        // request a new layout.
        setMeasuredDimension(this.size, this.size);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only VISIBLE runs the animation; INVISIBLE and GONE both stop it.
        if (visibility == View.VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    public void setColor(int color) {
        this.color = color;
        this.paint.setColor(color);
        invalidate();
    }

    public void setSize(int size) {
        this.size = size;
        // Both the measured size and every drawing length derive from size, so a new layout pass
        // is needed.
        requestLayout();
    }

    public ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // ofInt produces Integer values, so this cast holds.
            SpinnerView.this.frame = (Integer) animator.getAnimatedValue();
            SpinnerView.this.invalidate();
        }
    };

}
