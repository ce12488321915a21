/*
 * A FrameLayout whose height is taken straight from the height spec's size and cached in
 * measuredHeight.
 */
package app.view2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CachedHeightFrameLayout extends FrameLayout {
    /**
     * Last height spec size seen by onMeasure; 0 until the first measure pass.
     */
    public int measuredHeight;

    public CachedHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.measuredHeight = 0;
    }

    @Override // android.view.ViewGroup, android.view.View
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With a minimum of 0, getDefaultSize gives the spec size for AT_MOST and EXACTLY, and 0
        // for UNSPECIFIED.
        int defaultWidth = FrameLayout.getDefaultSize(0, widthMeasureSpec);

        // The height ignores both the spec mode and the children: EXACTLY 800 and AT_MOST 800 both
        // give 800.
        int sizeSpec = View.MeasureSpec.getSize(heightMeasureSpec);
        if (this.measuredHeight != sizeSpec) {
            this.measuredHeight = sizeSpec;
        }
        // Replaces the dimensions that super.onMeasure set; children keep the sizes it measured
        // for them.
        setMeasuredDimension(defaultWidth, sizeSpec);
    }
}
