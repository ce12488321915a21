/*
 * Lays out its children as one horizontally centred row of equal square cells. The constructor
 * reads a column count and a horizontal spacing from attributes. onMeasure uses them to size every
 * child as a square cell, as if columnCount cells filled the given width. onLayout then places the
 * children side by side, centred on the middle of the row. Children declared in XML are rejected
 * at inflation.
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
public class RewardLayout extends ViewGroup {
    public int columnCount;
    public int itemSpacing; // 横向间距
    public LayoutInflater inflater;

        public RewardLayout(Context context, AttributeSet attrs) {
            super(context, attrs, 0, 0);
            inflater = LayoutInflater.from(context);
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RewardLayout, 0, 0);
            // Attributes are read by index: index 0 is the column count (default 3, clamped to at
            // least 1 so onMeasure never divides by zero) and index 1 is the spacing.
            columnCount = typedArray.getInt(0, 3);
            if (columnCount < 1) {
                columnCount = 1;
            }
            itemSpacing = typedArray.getDimensionPixelSize(1, ScreenUtils.dpToPixels(context, 10.0F));
            typedArray.recycle();
        }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Once any child is present, the exception below is always thrown, so only an empty layout
        // inflates.
        if (getChildCount() <= 0) return;
        // message is stored XOR-encoded with a repeating key
        byte[] messageBytes = {-44, -39, -94, -30, -29, -17, -20, -18, -10, -95, -31, -18, -20, -25, -21, -26, -9,
                -13, -25, -95, -31, -23, -21, -19, -26, -95, -44, -24, -25, -10, -94, -24, -20, -95, -6, -20, -18};
        byte[] keyBytes = {-126, -127};
        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
            if (k >= keyBytes.length) {
                k = 0;
            }
            messageBytes[i] ^= keyBytes[k];
        }
        throw new IllegalStateException(new String(messageBytes, StandardCharsets.UTF_8));
    }

    @Override public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        if (childCount < 1) return;
        int width = getMeasuredWidth();
        int totalChildrenWidth = childCount * getChildAt(0).getMeasuredWidth();
        int totalSpacing = itemSpacing * (childCount - 1);
        // This assumes every child is as wide as the first. Example: width 1080, cell 340, spacing
        // 30 and two children give 680 + 30 = 710 and startX 185, so the children span 185–525 and
        // 555–895. More children than fit give a negative startX.
        int startX = (width - (totalChildrenWidth + totalSpacing)) / 2;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int childViewLeft = (childView.getMeasuredWidth() + itemSpacing) * i + startX;
            int childViewRight = childViewLeft + childView.getMeasuredWidth();
            int childViewHeight = childView.getMeasuredHeight();
            childView.layout(childViewLeft, 0, childViewRight, childViewHeight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int usableWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        // Cell side = (width - gaps) / columns, e.g. (1080 - 2 * 30) / 3 = 340; the layout itself
        // is exactly one cell tall.
        int height = (usableWidth - (itemSpacing * (columnCount - 1))) / columnCount;
        int fullSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(fullSpec, fullSpec);
        }
        setMeasuredDimension(usableWidth, height);
    }
}
