/*
 * Draws a rounded rectangle filled with one color and outlined with another; both come from layout
 * attributes and can be changed later. onSizeChanged builds the fill path around the whole view
 * and the stroke path inset by half the stroke width. The setters rebuild those paths only once a
 * size is known, and onDraw draws nothing before then.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.live.R;

/**
 * 绘制圆角矩形
 */
public class ShapeView extends View {
    public Path fillPath, strokePath;
    public Paint fillPaint, strokePaint;
    public float roundRadius;
    public float strokeWidth;
    public RectF bounds;
    public RectF strokeBounds;

    public ShapeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        // Indices 0 to 3 are radius, fill color, stroke color and stroke width. Colors default to
        // 0, which is fully transparent, and sizes default to 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShapeView, 0, 0);
        roundRadius = ta.getDimension(0, 0);
        int solidColor = ta.getColor(1, 0);
        int strokeColor = ta.getColor(2, 0);
        strokeWidth = ta.getDimension(3, 0);
        ta.recycle();

        fillPath = new Path();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(solidColor);

        strokePath = new Path();
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        // A width of 0 makes Paint draw a one-pixel hairline, which stays invisible only while the
        // stroke color is also 0.
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
    }

    public void setStroke(float strokeWidth, int strokeColor) {
        this.strokeWidth = strokeWidth;
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(this.strokeWidth);
        if (bounds != null && strokeBounds != null) {
            // Skipped before the first size change; onSizeChanged later builds the path from the
            // stored width.
            strokeBounds.set(bounds.left + strokeWidth / 2, bounds.top + strokeWidth / 2,
                    bounds.right - strokeWidth / 2, bounds.bottom - strokeWidth / 2);
            strokePath.reset();
            strokePath.addRoundRect(strokeBounds, roundRadius, roundRadius, Path.Direction.CW);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bounds != null) {
            // The fill is drawn first, so the stroke lies over its edge.
            canvas.drawPath(fillPath, fillPaint);
        }
        if (strokeBounds != null) {
            canvas.drawPath(strokePath, strokePaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bounds == null) {
            bounds = new RectF();
        }
        if (strokeBounds == null) {
            strokeBounds = new RectF();
        }
        bounds.set(0, 0, w, h);
        fillPath.reset();
        fillPath.addRoundRect(bounds, roundRadius, roundRadius, Path.Direction.CW);
        // A stroke is centered on its path, so insetting by half the width keeps it inside the
        // view. Example: 100 x 40 with width 4 gives (2, 2, 98, 38), and the line covers 0 to 4 on
        // the left and 96 to 100 on the right.
        strokeBounds.set(strokeWidth / 2, strokeWidth / 2, w - strokeWidth / 2, h - strokeWidth / 2);
        strokePath.reset();
        strokePath.addRoundRect(strokeBounds, roundRadius, roundRadius, Path.Direction.CW);
    }

    public void setRoundRadius(float radius) {
        roundRadius = radius;
        if (bounds != null) {
            fillPath.reset();
            fillPath.addRoundRect(bounds, roundRadius, roundRadius, Path.Direction.CW);
        }
        // The stroke path is rebuilt too, because it also carries the radius.
        if (bounds != null && strokeBounds != null) {
            strokeBounds.set(bounds.left + strokeWidth / 2, bounds.top + strokeWidth / 2,
                    bounds.right - strokeWidth / 2, bounds.bottom - strokeWidth / 2);
            strokePath.reset();
            strokePath.addRoundRect(strokeBounds, roundRadius, roundRadius, Path.Direction.CW);
        }
        invalidate();
    }

    public void setSolid(int color) {
        fillPaint.setColor(color);
        invalidate();
    }
}
