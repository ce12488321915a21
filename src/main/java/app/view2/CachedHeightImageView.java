/*
 * An image view that takes its height from the height spec's size, whatever the image, and caches
 * that value in measuredHeight.
 */
package app.view2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.widget.SafeImageView;

public class CachedHeightImageView extends SafeImageView {
    /**
     * Last height spec size seen by onMeasure; 0 before the first measure pass.
     */
    public int measuredHeight;

    public CachedHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.measuredHeight = 0;
    }

    @Override // android.view.View
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override // android.widget.ImageView, android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, but its result is overwritten below. The width comes from
        // getDefaultSize, so an UNSPECIFIED width spec gives 0 whatever the image size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int defaultWidth = ImageView.getDefaultSize(0, widthMeasureSpec);
        // Example: a height spec of AT_MOST 1200 makes the view 1200 pixels tall even for a small
        // image.
        int sizeSpec = View.MeasureSpec.getSize(heightMeasureSpec);
        if (this.measuredHeight != sizeSpec) {
            this.measuredHeight = sizeSpec;
        }
        setMeasuredDimension(defaultWidth, sizeSpec);
    }
}
