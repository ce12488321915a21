/*
 * Draws a horizontal bar: a full-size rounded rectangle with a second, left-aligned rounded
 * rectangle on top whose width is the view width times progress. Both corner radii are half the
 * measured height. Two colours come from styleable attributes at index 0 and 1, each with a parsed
 * fallback, and are set on the two paints once in the constructor. setProgress clamps its value
 * and schedules a redraw.
 */
package eh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.live.R;

import java.nio.charset.StandardCharsets;

/**
 * 实现一个视图，由一个背景横条和一个进度横条组成
 * 背景条在下，进度条在上层，左端对齐
 */
public class WishProgressView extends View {

    /**
     * Fraction of current progress, 0-1
     */
    public float progress;

    /**
     * The two rectangles are reused on every draw, so onDraw allocates nothing.
     */
    public RectF backgroundBounds = new RectF();
    public RectF progressBounds = new RectF();
    public Paint backgroundPaint = new Paint();
    public Paint progressPaint = new Paint();
    public int progressColor;
    public int backgroundColor;

    /**
     * Uses the two-argument constructor, so the view is meant to be created from XML with
     * attributes.
     */
    public WishProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);

        byte[] initialColor = {};
        byte[] initialKey = {126, -74};
        for (int i = 0, k = 0; i < 9; i++, k++) {
            if (k >= 2)
                k = 0;
            initialColor[i] ^= initialKey[k];
        }
        progressColor = Color.parseColor(new String(initialColor, StandardCharsets.UTF_8));
        backgroundColor = Color.WHITE;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WishProgressView, 0, 0);

        byte[] firstFallback = {};
        byte[] firstKey = {-41, -18};
        for (int i = 0, k = 0; i < 9; i++, k++) {
            if (k >= 2)
                k = 0;
            firstFallback[i] ^= firstKey[k];
        }
        // Attribute index 0 of the WishProgressView styleable, with the parsed fallback used when
        // the attribute is unset.
        progressColor = array.getColor(0, Color.parseColor(new String(firstFallback, StandardCharsets.UTF_8)));

        byte[] secondFallback = {};
        byte[] secondKey = {95, -30};
        for (int i = 0, k = 0; i < 7; i++, k++) {
            if (k >= 2)
                k = 0;
            secondFallback[i] ^= secondKey[k];
        }
        backgroundColor = array.getColor(1, Color.parseColor(new String(secondFallback, StandardCharsets.UTF_8)));

        // Paint colours are fixed here; changing progressColor or backgroundColor later does not
        // update the paints.
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(progressColor);

        progressPaint.setAntiAlias(true);
        progressPaint.setColor(backgroundColor);
    }

    /**
     * Sets the progress value, clamped to 0..1.
     */
    public void setProgress(float v) {
        // For example, 1.4 becomes 1 and -0.2 becomes 0; invalidate then schedules onDraw with the
        // new value.
        if (v < 0)
            v = 0;
        if (v > 1)
            v = 1;
        progress = v;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a 200 px wide bar at progress 0.375 fills 75 px.
        float progressWidth = getWidth() * progress;
        backgroundBounds.set(0, 0, getWidth(), getHeight());
        progressBounds.set(0, 0, progressWidth, getHeight());
        // The halving is integer division before the float conversion, so an odd height of 9 gives
        // a radius of 4.
        float r = getMeasuredHeight() / 2;

        // background bound
        canvas.drawRoundRect(backgroundBounds, r, r, backgroundPaint);

        // progress
        canvas.drawRoundRect(progressBounds, r, r, progressPaint);
    }
}
