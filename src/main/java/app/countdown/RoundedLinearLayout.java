/*
 * Clips the children of a LinearLayoutCompat to a rectangle whose top corners are rounded by a
 * styleable radius. onMeasure keeps bounds equal to the measured size, and dispatchDraw rebuilds
 * the clip path from bounds on every draw. setDrawCornersRadius turns the clipping on or off.
 */
package app.countdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.app.live.R;

import app.util3.ScreenUtils;

public class RoundedLinearLayout extends LinearLayoutCompat {
    public float cornerRadius;
    public float[] cornerRadii;
    public RectF bounds = new RectF();
    public Path clipPath = new Path();
    public boolean drawCorners = true;

    public RoundedLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GiftPanelLinearLayout, 0, 0);
        // The default radius is 12 dp. The radii array below holds x and y pairs for top-left,
        // top-right, bottom-right and bottom-left, the order Path.addRoundRect reads them in.
        this.cornerRadius = array.getDimensionPixelOffset(0, ScreenUtils.dpToPixelsRounded(12.0f));
        // only the top corners are rounded
        this.cornerRadii = new float[]{this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, 0.0f, 0.0f, 0.0f, 0.0f};
        array.recycle();
        new Paint().setAntiAlias(true);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (this.drawCorners) {
            // Reset on each draw so the new rectangle replaces the old one instead of adding to
            // it.
            this.clipPath.reset();
            if (this.cornerRadii != null) {
                this.clipPath.addRoundRect(this.bounds, this.cornerRadii, Path.Direction.CW);
            } else {
                this.clipPath.addRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, Path.Direction.CW);
            }
            // Clipping before super.dispatchDraw affects only the children; the background, drawn
            // earlier by View.draw, is not clipped.
            canvas.clipPath(this.clipPath);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.bounds.set(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setDrawCornersRadius(boolean draw) {
        this.drawCorners = draw;
        invalidate();
    }
}
