/*
 * Places children in one horizontal row of equal-width slots. Each slot is as wide as the widest
 * child, slots are separated by a fixed spacing, and the row is centered as a group. Children must
 * be added in code, because any child present after XML inflation throws. onMeasure stores the
 * widest width in a field that onLayout reuses, so layout needs a prior measure pass.
 */
package floating.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.live.R;

import java.nio.charset.StandardCharsets;

import app.session.ApiClient;

import app.util3.ScreenUtils;
public class HalfRewardLayout extends ViewGroup {
    public int columns;
    public int maxChildWidth;
    public LayoutInflater inflater;
    public int spacing;

    public HalfRewardLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);
        this.inflater = LayoutInflater.from(context);
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.HalfRewardLayout, 0, 0);
        this.columns = a.getInt(0, 0x3);
        // Clamped to at least 1. The default is 3.
        if(this.columns < 1) {
            this.columns = 1;
        }

        // The default spacing is 24 dp, in pixels.
        this.spacing = a.getDimensionPixelSize(0, ScreenUtils.dpToPixels(context, 24f));
        a.recycle();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Any child present after inflation throws an IllegalStateException.
        if(this.getChildCount() > 0) {
            byte[] message = {};
            byte[] key = {-78, 2};
            int length = message.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                message[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        if(childCount < 1) {
            return;
        }

        // Example: width 400 and three children with the widest at 80, spacing 24, give a row of
        // 3*80 + 2*24 = 288 and an offset of 56, so the lefts are 56, 160 and 264. A row wider
        // than the layout makes the offset negative.
        int widthDiff = this.getMeasuredWidth() - (childCount * this.maxChildWidth + (childCount - 1) * this.spacing);
        int xOffset = widthDiff / 2;
        int i = 0;
        while(i < childCount) {
            View child = this.getChildAt(i);
            int left = i * (this.maxChildWidth + this.spacing) + xOffset;
            // Each child gets a full slot of maxChildWidth even if it is narrower, and is
            // top-aligned at its own measured height.
            child.layout(left, 0, this.maxChildWidth + left, child.getMeasuredHeight());
            ++i;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = this.getChildCount();
        // Reset on each pass, so a shrinking child list does not keep an old maximum.
        this.maxChildWidth = 0;
        int childHeight = 0;
        for(int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The height comes from the last child measured, not the tallest. With no children it
            // stays 0.
            childHeight = child.getMeasuredHeight();
            this.maxChildWidth = Math.max(this.maxChildWidth, child.getMeasuredWidth());
        }

        this.setMeasuredDimension(widthSize, childHeight);
    }
}
