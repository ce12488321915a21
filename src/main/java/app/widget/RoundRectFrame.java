/*
 * A frame layout that clips its drawing to a rounded rectangle held in a CornerClipHelper. The
 * helper's bounds follow the view size on each layout. Its radius comes from the layout attribute
 * or from setRadius.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.anim3.CornerClipHelper;

import com.app.live.R;

public class RoundRectFrame extends FrameLayout {
    public CornerClipHelper clipHelper;

    public RoundRectFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (clipHelper == null) {
            clipHelper = new CornerClipHelper(this);
            initAttributes(context, attrs);
        }
    }

    public RoundRectFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (clipHelper == null) {
            clipHelper = new CornerClipHelper(this);
            initAttributes(context, attrs);
        }
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.roundRectImageView);
            // Reads the first attribute of the styleable as whole pixels, defaulting to 0. Without
            // attrs, the helper's radius is left as it is.
            float radius = ta.getDimensionPixelSize(0, 0);
            ta.recycle();
            CornerClipHelper helper = clipHelper;
            helper.radius = radius;
            View targetView = helper.target;
            if (targetView != null) {
                targetView.invalidate();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        CornerClipHelper helper = clipHelper;
        // mask layer with the rounded rect, then a layer for the content drawn onto it
        canvas.saveLayer(helper.bounds, helper.fillPaint, 31);
        RectF bounds = helper.bounds;
        float radius = helper.radius;
        canvas.drawRoundRect(bounds, radius, radius, helper.fillPaint);
        canvas.saveLayer(helper.bounds, helper.clipPaint, 31);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth(), h = getHeight();
        // The bounds track the full view size, so draw masks exactly the visible area.
        clipHelper.bounds.set(0.0F, 0.0F, w, h);
    }

    public void setRadius(float radius) {
        CornerClipHelper helper = clipHelper;
        helper.radius = radius;
        View targetView = helper.target;
        if (targetView != null) {
            targetView.invalidate();
        }
        // Redraws the helper's target, if any, and this frame, which draws the mask.
        invalidate();
    }
}
