/*
 * ViewGroup that places every visible child at its center. onMeasure measures only the first
 * child, so any other child keeps whatever measured size it already had. onLayout also records the
 * layout's size after placing the children: the first non-zero width is kept for good, and the
 * height follows the latest layout.
 */
package app.camera.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.crypto.XorCodec;
import app.common.CommonHelper;

public class FixedSizeLayout extends ViewGroup {
    public int fixWidth = 0;
    public int fixHeight = 0;

    public FixedSizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the height recorded at the most recent layout pass.
     */
    public int getFixHeight() {
        return fixHeight;
    }

    /**
     * Returns the first non-zero width seen at layout, even if the view is resized later.
     */
    public int getFixWidth() {
        return fixWidth;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View childView = getChildAt(i);
            // GONE children are neither placed nor counted.
            if (childView.getVisibility() == GONE) {
                continue;
            }

            LayoutParams lp = childView.getLayoutParams();
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            // Centers the child inside this layout
            int left = (getWidth() - childWidth) / 2;
            // Integer division centers the child. With a 1080-pixel width and a 720-pixel child,
            // left is 180 and right is 900. With a 1921-pixel height and a 1080-pixel child, top
            // is 420 and bottom is 1500. A child larger than the layout gets a negative left or
            // top.
            int top = (getHeight() - childHeight) / 2;
            int right = (getWidth() + childWidth) / 2;
            int bottom = (getHeight() + childHeight) / 2;

            childView.layout(left, top, right, bottom);

            byte[] data = {};
            XorCodec codec = CommonHelper.codec;
            codec.decode(data, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
        }
        // A width of 0 leaves fixWidth unset, so it is captured again at the next layout.
        if (fixWidth == 0) {
            fixWidth = getWidth();
        }
        // This condition holds whenever the stored height differs from the current one, so
        // fixHeight always ends equal to the current height.
        if (fixHeight == 0 || fixHeight != getHeight()) {
            fixHeight = getHeight();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int realWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            LayoutParams lp = child.getLayoutParams();
            // A first child with a positive explicit width and height is measured to exactly those
            // sizes.
            if (lp.width > 0 && lp.height > 0) {
                child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY));
            }
        }
    }
}
