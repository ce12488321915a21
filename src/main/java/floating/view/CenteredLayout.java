/*
 * Gives each child a square whose side is the smaller of the two measure-spec sizes, then centers
 * it inside this layout. The constructor creates the only child, an image view, and keeps it in a
 * field. onLayout reads the measured sizes of both parent and child, so it relies on onMeasure
 * having run first.
 */
package floating.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.widget.SafeImageView;

public class CenteredLayout extends ViewGroup {

    public SafeImageView iconView;

    public CenteredLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);
        // The image view is added as a child and also stored in the public field, so callers can
        // reach it without a lookup.
        this.addView(this.iconView = new SafeImageView(context));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = this.getChildCount();
        for(int index = 0; index < count; ++index) {
            View child = this.getChildAt(index);
            // Integer division sends the odd pixel right and down. Example: width 101 and child 60
            // gives left 20, leaving 21 px on the right.
            int left = (this.getMeasuredWidth() - child.getMeasuredWidth()) / 2;
            int top = (this.getMeasuredHeight() - child.getMeasuredHeight()) / 2;
            child.layout(left, top, child.getMeasuredWidth() + left, child.getMeasuredHeight() + top);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default measure sets this layout's own size from the specs; only the children are
        // sized by hand below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The smaller side keeps each child square and inside both bounds. Example: specs of 120
        // by 80 measure every child at exactly 80 by 80.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        int count = this.getChildCount();
        for(int index = 0; index < count; ++index) {
            this.getChildAt(index).measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        }
    }
}
