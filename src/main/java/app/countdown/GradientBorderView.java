/*
 * Draws a rounded-rectangle border whose stroke is painted by a sweep gradient that turns around
 * the view's center. onSizeChanged builds the inset bounds and the gradient, picking one of two
 * color sets by the artifact flag. startAnimation runs an endless two-second animator whose
 * updates go through AnimatorUpdateDispatcher, and onDraw rotates the gradient by progress times a
 * full turn. Nothing is drawn while animating is false, and the animator is cancelled on detach
 * and restarted on attach.
 */
package app.countdown;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.widget.AnimatorUpdateDispatcher;

import com.app.live.R;

import app.live.ui2.UiUtils;

import app.util3.ScreenUtils;

public class GradientBorderView extends View {
    public static final int[] NORMAL_COLORS = new int[]{12346879, 12346879, -2000919041, -4430337, -2000919041, 12346879, 12346879};
    public static final int[] ARTIFACT_COLORS = new int[]{16763986, 16763986, -1996501934, -13230, -1996501934, 16763986, 16763986};
    /**
     * There is one stop per color in both arrays. SweepGradient needs the colors and positions
     * arrays to be the same length, so changing one means changing the other.
     */
    public static final float[] GRADIENT_STOPS = new float[]{0.0f, 0.3f, 0.4f, 0.45f, 0.55f, 0.6f, 0.7f};
    public ValueAnimator rotateAnimator;
    public RectF bounds;
    public Paint strokePaint;
    public Matrix rotateMatrix;
    public boolean animating;
    public boolean artifact;
    public float progress;
    public float strokeWidth;
    public float cornerRadius;
    public SweepGradient gradient;

    public GradientBorderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GiftSelectAnimView, 0, 0);
        this.strokeWidth = array.getDimension(1, ScreenUtils.dpToPixelsRounded(1.0f));
        this.cornerRadius = array.getDimension(2, ScreenUtils.dpToPixelsRounded(4.0f));
        this.artifact = array.getBoolean(0, false);
        this.strokePaint = new Paint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(this.strokeWidth);
        this.strokePaint.setAntiAlias(true);
        this.bounds = new RectF();
        this.rotateMatrix = new Matrix();
    }

    public final void startAnimation() {
        // Runs only when animating is set and the view is attached, and never starts a second
        // animator while one is running.
        if (!this.animating || !isAttachedToWindow()) {
            return;
        }
        if (this.rotateAnimator != null && this.rotateAnimator.isRunning()) {
            return;
        }
        // Linear interpolation with infinite repeats (count -1) makes progress go from 0 to 1 at a
        // steady rate every 2000 ms.
        this.rotateAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.rotateAnimator.setDuration(2000L);
        UiUtils.setLinearInterpolator(this.rotateAnimator);
        this.rotateAnimator.setRepeatCount(-1);
        this.rotateAnimator.addUpdateListener(new AnimatorUpdateDispatcher(this, 3));
        this.rotateAnimator.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.animating) {
            startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.rotateAnimator != null && this.rotateAnimator.isRunning()) {
            this.rotateAnimator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.animating) {
            return;
        }
        // rotate the sweep gradient around the center as the animation progresses
        this.rotateMatrix.setRotate(this.progress * 360.0f, this.bounds.centerX(), this.bounds.centerY());
        // Relies on onSizeChanged having created gradient. A progress of 0.25 turns it 90 degrees
        // about the center of bounds.
        this.gradient.setLocalMatrix(this.rotateMatrix);
        canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.strokePaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting by half the stroke keeps the centered stroke inside the view: a 3 px stroke in
        // a 100 by 40 view gives bounds 1.5, 1.5, 98.5, 38.5.
        this.bounds.set(this.strokeWidth / 2.0f, this.strokeWidth / 2.0f, w - (this.strokeWidth / 2.0f), h - (this.strokeWidth / 2.0f));
        if (this.artifact) {
            this.gradient = new SweepGradient(this.bounds.centerX(), this.bounds.centerY(), ARTIFACT_COLORS, GRADIENT_STOPS);
        } else {
            this.gradient = new SweepGradient(this.bounds.centerX(), this.bounds.centerY(), NORMAL_COLORS, GRADIENT_STOPS);
        }
        this.strokePaint.setShader(this.gradient);
    }

    public void setArtifact(boolean artifact) {
        // Before the first size change the bounds are empty, so the call returns without storing
        // the flag, and the gradient later built in onSizeChanged follows the earlier value.
        if (this.artifact == artifact || this.bounds.width() == 0.0f || this.bounds.height() == 0.0f) {
            return;
        }
        this.artifact = artifact;
        if (this.artifact) {
            this.gradient = new SweepGradient(this.bounds.centerX(), this.bounds.centerY(), ARTIFACT_COLORS, GRADIENT_STOPS);
        } else {
            this.gradient = new SweepGradient(this.bounds.centerX(), this.bounds.centerY(), NORMAL_COLORS, GRADIENT_STOPS);
        }
        this.strokePaint.setShader(this.gradient);
    }
}
