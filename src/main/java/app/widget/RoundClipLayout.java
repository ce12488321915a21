/*
 * Clips its children to a rounded rectangle. The radius comes from attribute index 0 of
 * RoundFrameLayout2, the path is rebuilt to the view bounds in onSizeChanged, and dispatchDraw
 * applies the clip before the children draw. With a radius of 0 nothing is clipped and no path is
 * built.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.live.R;

public class RoundClipLayout extends FrameLayout {
    public Path clipPath = new Path();
    public RectF rect;
    public float radius;

    public RoundClipLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundClipLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The four-argument FrameLayout constructor needs API 21 or later.
        super(context, attrs, defStyleAttr, 0);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundFrameLayout2, defStyleAttr, 0);

        radius = array.getDimension(0, 0);

        array.recycle();
    }

    private void setRoundRadius(float r) {
        radius = r;
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (radius > 0) {
            // The clip is applied to the canvas before the children draw, so everything they draw
            // is cut to the rounded path.
            canvas.clipPath(clipPath);
        }

        super.dispatchDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (radius > 0) {
            if (clipPath == null) {
                clipPath = new Path();
            }
            if (rect == null) {
                rect = new RectF();
            }
            // The path covers the full new bounds, with the same radius on every corner, drawn
            // clockwise.
            rect.set(0, 0, w, h);
            clipPath.reset();
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
    }
}
