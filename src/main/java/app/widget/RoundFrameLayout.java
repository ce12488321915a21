/*
 * FrameLayout that clips its children to a rectangle with rounded top corners and square bottom
 * corners. onSizeChanged rebuilds the clip path from the current size, and dispatchDraw applies it
 * before the children are drawn; both skip the clip while roundRadius is zero or below.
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

/**
 * 圆角 FrameLayout
 */
public class RoundFrameLayout extends FrameLayout {
    public float roundRadius;
    public RectF bounds;
    public float[] cornerRadii;
    public Path clipPath;

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        clipPath = new Path();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundFrameLayout2, 0, 0);
        roundRadius = ta.getDimension(0, 0f);
        // The first two pairs are the top-left and top-right radii. The bottom pairs are zero, so
        // only the top corners are rounded.
        cornerRadii = new float[] {
                roundRadius,
                roundRadius,
                roundRadius,
                roundRadius,

                0,
                0,
                0,
                0
        };
        ta.recycle();
    }

    private void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (roundRadius > 0) {
            // Clipping here affects only the children, because the layout's own background is
            // drawn before dispatchDraw.
            canvas.clipPath(clipPath);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (roundRadius > 0) {
            if (clipPath == null) {
                clipPath = new Path();
            }
            if (bounds == null){
                bounds = new RectF();
            }
            // The path is rebuilt only here, so it matches the last size the layout was given.
            bounds.set(0, 0, w, h);
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
        }
    }
}
