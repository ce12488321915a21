/*
 * Frame layout that clips its children to a rounded rectangle. The radius is read from CornerView
 * attributes, the clip path is rebuilt on every size change, and dispatchDraw applies it only
 * while the children draw.
 */
package app.ui.corner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.app.live.R;

public class RoundedCornerLayout extends FrameLayout {

    public Path clipPath = new Path();

    public float radius = 0.0f;

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CornerView);
        try {
            // Index 0 of R.styleable.CornerView is used as the corner radius; when it is missing,
            // 0 gives square corners.
            radius = a.getDimension(0, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // save and restoreToCount keep the clip from affecting anything drawn after the children.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        RectF rect = new RectF();
        clipPath.reset();
        rect.set(0, 0, w, h);
        // The same radius is used on both axes: a 200x100 view with radius 16 gets 16-pixel arcs
        // at all four corners.
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        clipPath.close();
    }
}
