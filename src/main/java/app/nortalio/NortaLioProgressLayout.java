/*
 * Draws a pill-shaped progress bar, a stroked outline plus a clipped gradient fill, behind one
 * text label that the view adds to itself after inflation and pins to the right edge. The
 * constructor fixes text, stroke and padding from style attributes. setProgress later swaps the
 * fill and outline colours and either sets the fraction at once or starts a one-second animation.
 * onMeasure and onLayout size and place every child.
 */
package app.nortalio;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.a_2;

import app.widget.AnimatorUpdateDispatcher;

import com.app.live.R;
import com.lorbenix.lmviewcomponent.textview.LMTextView;

import app.util3.ScreenUtils;

public class NortaLioProgressLayout extends ViewGroup {

    public static final int DEFAULT_STATE = 0;
    public int[] gradientColors;
    public float progress;
    public int textColor;
    public int strokeColor;
    public float textSize;
    public float endPadding;
    public float strokeWidth;
    public float innerPadding;

    public TextView valueLabel;
    public Paint bgPaint = new Paint();
    public Paint progressPaint = new Paint();
    public Context context;
    public ValueAnimator animator;

    public NortaLioProgressLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);

        // 读取数据
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NortaLioProgressLayout, 0, 0);
        textColor = typedArray.getColor(3, Color.WHITE);
        textSize = typedArray.getDimension(5, ScreenUtils.toSpPixels(12.0f));
        endPadding = typedArray.getDimension(4, ScreenUtils.dpToPixelsRounded(10.0f));
        strokeColor = typedArray.getColor(0, Color.WHITE);
        strokeWidth = typedArray.getDimension(1, ScreenUtils.dpToPixelsRounded(1.0f));
        innerPadding = typedArray.getDimension(2, ScreenUtils.dpToPixelsRounded(2.0f));
        typedArray.recycle();

        this.context = context;

        // initPaints
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(strokeColor);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);

        progressPaint.setAntiAlias(true);
    }

    public void setProgress(@FloatRange(from = 0, to = 1) float progress0, @FloatRange(from = 0, to = 1) float progress, int[] gradientColors, int strokeColor, boolean animate) {
        // Ending a running animation first jumps it to its final value, so only one animator runs
        // at a time.
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        this.gradientColors = gradientColors;
        this.strokeColor = strokeColor;

        bgPaint.setColor(strokeColor);

        // Only the animated path uses progress0, as its start value; the direct path ignores it.
        if (animate) {
            animator = ValueAnimator.ofFloat(progress0, progress);
            animator.setDuration(1000);
            a_2.y(animator);

            animator.addUpdateListener(new AnimatorUpdateDispatcher(this, 6));
            animator.start();
        } else {
            this.progress = progress;
            invalidate();
        }

    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the centred stroke inside the view; both corner radii
        // are half this rect's width.
        RectF rect = new RectF(strokeWidth / 2, strokeWidth / 2, getMeasuredWidth() - strokeWidth / 2, getMeasuredHeight() - strokeWidth / 2);
        float centerX = rect.width() / 2;
        float centerY = rect.width() / 2;
        canvas.drawRoundRect(rect, centerX, centerY, bgPaint);

        if (progress <= 0) {
            // 不画进度
        } else {
            // For example, 200x20 px with stroke 1 and padding 2 gives left 3, width 194, top 3
            // and bottom 17, and progress 0.5 puts the right edge at 3 + 97 = 100.
            float progressLeft = strokeWidth + innerPadding;
            float progressWidth = getMeasuredWidth() - 2 * strokeWidth - innerPadding * 2;
            float progressRight = progressLeft + progressWidth * progress;
            float progressHeight = getMeasuredHeight() - 2 * strokeWidth - innerPadding * 2;
            float progressTop = strokeWidth + innerPadding;
            float progressBottom = progressTop + progressHeight;

            RectF progressRectF = new RectF(progressLeft, progressTop, progressRight, progressBottom);

            // The clip is the whole track with a radius of half its height, so the fill gets a
            // rounded left end and never leaves the track; the clip stays set for
            // super.dispatchDraw, so children are clipped to it too.
            RectF clipRect = new RectF(progressLeft, progressTop, progressLeft + progressWidth, progressBottom);
            Path path = new Path();
            path.addRoundRect(clipRect, clipRect.height() / 2, clipRect.height() / 2, Path.Direction.CCW);
            canvas.clipPath(path);
            // With no colours the paint keeps the shader or colour left by an earlier draw, or the
            // Paint default.
            if (gradientColors == null || gradientColors.length == 0) {
                // 默认
            } else if (gradientColors.length == 1) {
                progressPaint.setShader(null);
                progressPaint.setColor(gradientColors[0]);
            } else {
                // Stops are spaced at i/n, so three colours give 0, 1/3 and 2/3, and the gradient
                // spans only the filled width, so the colours stretch as progress grows.
                float[] pro = new float[gradientColors.length];
                float offset = 1f / gradientColors.length;
                float pr = 0;
                for (int i = 0; i < pro.length; i++) {
                    pro[i] = pr;
                    pr += offset;
                }
                LinearGradient linearGradient = new LinearGradient(progressRectF.left, progressRectF.top, progressRectF.right, progressRectF.left, gradientColors, pro, Shader.TileMode.REPEAT);
                progressPaint.setShader(linearGradient);
            }
            canvas.drawRect(progressRectF, progressPaint);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        valueLabel = new LMTextView(context);
        valueLabel.setTextColor(textColor);
        // The pixel unit is used because textSize already holds a pixel dimension.
        valueLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addView(valueLabel);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int top = (getMeasuredHeight() - child.getMeasuredHeight()) / 2;
            // For example, width 200, child width 40 and endPadding 10 place the child's left edge
            // at 150, and the child is centred vertically.
            int start = (int) (getMeasuredWidth() - child.getMeasuredWidth() - endPadding);
            child.layout(start, top, start + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are used whatever their mode; children get at most that width minus
        // endPadding on both sides, and the full height.
        int mw = MeasureSpec.getSize(widthMeasureSpec);
        int mh = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec((int) (mw - 2 * endPadding), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(mh, MeasureSpec.AT_MOST));
        }
        setMeasuredDimension(mw, mh);
    }
}
