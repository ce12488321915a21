/*
 * Draws grid dividers for a RecyclerView: each child gets horizontal lines above and below it and
 * vertical lines on its column edges, all painted through drawDivider. The constructor reads the
 * theme's list divider drawable and sets up a solid fill Paint, and onDraw then runs two passes
 * over the attached children, one for horizontal lines and one for vertical lines. Rows and
 * columns are worked out from the child index and spanCount, so spanCount must be non-zero.
 */
package app.follow3;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;

/**
 * Divider thickness and column count are fixed by the constructor, and onDraw reads both on every
 * frame.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    public Drawable divider;
    public Paint fillPaint;

    public int dividerSize = 1;
    public int spanCount = 3;

    public DividerDecoration(Context context, int size, int color, int spanCount) {

        int[] ATTRS = new int[]{
                android.R.attr.listDivider
        };

        // Looks up the theme's android listDivider drawable; the TypedArray is recycled right
        // after, since only the drawable is kept.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();

        dividerSize = size;
        // This paint is drawn over the divider drawable in drawDivider, so the given color is what
        // shows on top.
        fillPaint = new Paint();
        fillPaint.setColor(color);

        this.spanCount = spanCount;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        final int childCount = parent.getChildCount();
        // Integer division counts only full rows. For example, 7 children with spanCount 3 gives 2
        // full rows, so children 0 to 5 get lines above and below, and child 6 in the partial last
        // row gets only a top line.
        final int itemRowCount = childCount / spanCount;

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts dividerSize to the left of the child's left margin, so it also
            // covers the corner where a vertical divider meets it.
            int left = child.getLeft() - params.leftMargin - dividerSize;
            int right = child.getRight() + params.rightMargin;

            if (i < itemRowCount * spanCount) {
                final int top = child.getTop();
                int bottom = top + dividerSize;
                drawDivider(c, left, top, right, bottom);

                // The bottom line sits just under the child's bottom margin, so it runs into the
                // next row's top line.
                final int top2 = child.getBottom() + params.bottomMargin;
                int bottom2 = top2 + dividerSize;
                drawDivider(c, left, top2, right, bottom2);

            } else {
                final int top = child.getTop();
                int bottom = top + dividerSize;
                drawDivider(c, left, top, right, bottom);
            }
        }


//绘制左侧和右侧
        final int childCount2 = parent.getChildCount();
        for (int i = 0; i < childCount2; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            int left;
            int right;

            int position1 = params.getViewAdapterPosition();
            int position2 = params.getViewLayoutPosition();

            byte[] firstBytes = {};
            byte[] firstKey = {-50, -52};
            for (int j = 0, k = 0; j < 4; j++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                firstBytes[j] ^= firstKey[k];
            }
            new String(firstBytes, StandardCharsets.UTF_8);

            byte[] secondBytes = {};
            byte[] secondKey = {-127, -6};
            for (int j = 0, k = 0; j < 4; j++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                secondBytes[j] ^= secondKey[k];
            }
            new String(secondBytes, StandardCharsets.UTF_8);

            // The column comes from the child index among attached views, not from the adapter
            // position. The first column gets a line on its right edge, the last column gets one
            // at its left edge, and middle columns get both. With spanCount 1, both tests match
            // column 0, and the first branch wins, so only the right line is drawn.
            int position = i % spanCount;
            if (position == 0) {
                left = child.getRight() + params.rightMargin;
                right = left + dividerSize;
                drawDivider(c, left, top, right, bottom);
            } else if (position == spanCount - 1) {
                left = child.getLeft();
                right = left + dividerSize;
                drawDivider(c, left, top, right, bottom);
            } else {

                left = child.getRight() + params.rightMargin;
                right = left + dividerSize;
                drawDivider(c, left, top, right, bottom);

                left = child.getLeft();
                right = left + dividerSize;
                drawDivider(c, left, top, right, bottom);
            }
        }
    }


    /**
     * Draws the theme drawable in the given bounds, then fills the same rectangle with fillPaint
     * when that paint is set.
     */
    public final void drawDivider(Canvas c, int left, int top, int right, int bottom) {
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
        if (fillPaint != null) {
            c.drawRect(left, top, right, bottom, fillPaint);
        }
    }

}
