package app.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ad.template.Ad;

/** Lays the seats' views out in a grid of the room's seat count, in seat order. */
public class DynamicLayoutView extends FrameLayout {
    public Ad layoutData;

    public DynamicLayoutView(Context context) {
        super(context);
    }

    public DynamicLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDynamicLayoutData(Ad data) {
        layoutData = data;
        requestLayout();
    }

    public int getColumns() {
        int count = layoutData == null ? 0 : Math.min(getChildCount(), layoutData.elementCount);
        return count <= 1 ? 1 : count <= 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (layoutData == null || layoutData.elementCount <= 0) {
            return;
        }
        int cell = getMeasuredWidth() / getColumns();
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (layoutData == null || layoutData.elementCount <= 0) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        int columns = getColumns();
        int cell = (right - left) / columns;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i >= layoutData.elementCount) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            int x = (i % columns) * cell;
            int y = (i / columns) * cell;
            child.layout(x, y, x + cell, y + cell);
        }
    }
}
