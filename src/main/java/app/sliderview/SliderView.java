/*
 * Draws a pill-shaped track over the whole view and a pill-shaped thumb on top of it. Colors are
 * read once from the SliderView styleable in the constructor. After that, layout does the work:
 * onMeasure splits the width into itemNum slots and places thumbRect from firstIndex and
 * scrollOffset, and onDraw only paints the rectangles it finds. Changing firstIndex or
 * scrollOffset is not seen until the next measure pass.
 */
package app.sliderview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.util3.ScreenUtils;

import app.widget.TextHelper;

import com.app.live.R;

public class SliderView extends View {

    public final int trackColor;
    public final int thumbColor;
    public int itemNum;
    public int itemWidth;
    public float itemSpacing;
    public float scrollOffset;
    public Paint trackPaint;
    public Paint thumbPaint;
    public final RectF thumbRect = new RectF();
    public int firstIndex;

    public SliderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);

        // Load attributes
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.SliderView, 0, 0);

        // Indices follow the order of the SliderView styleable; the TypedArray is recycled once
        // all reads are done.
        trackColor = a.getColor(0, 0x4D000000);

        a.getDimensionPixelOffset(3, ScreenUtils.dpToPixelsRounded(20.0F));

        thumbColor = a.getColor(1, 0xFFFFFFFF);

        a.getDimensionPixelOffset(2, ScreenUtils.dpToPixelsRounded(10.0F));

        a.recycle();

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);

        thumbPaint = TextHelper.applyColor(trackPaint, trackColor);
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Corner radii of half the height (integer division) round both ends fully, for the track
        // and the thumb alike.
        canvas.drawRoundRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), getMeasuredHeight() / 2, getMeasuredHeight() / 2, trackPaint);

        canvas.drawRoundRect(thumbRect, getMeasuredHeight() / 2, getMeasuredHeight() / 2, thumbPaint);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int width;
        int height;
        if (itemNum > 1) {
            width = layoutParams.width > 0 ? layoutParams.width : measureWidth;
            // The thumb is one slot wide, and spacing is the step between slot starts, chosen so
            // the last slot ends at the right edge. Example: width 300 and itemNum 3 give
            // itemWidth 100 and spacing (300 - 100) / 2 = 100.
            itemWidth = width / itemNum;
            itemSpacing = (float) (width - itemWidth) / (itemNum - 1);
        } else {
            width = 0;
            itemWidth = 0;
            itemSpacing = 0;
        }
        height = layoutParams.height > 0 ? layoutParams.height : measureHeight;

        final float itemSpacing = this.itemSpacing;
        float offsetL = firstIndex * itemSpacing;
        // scrollOffset is the fraction of a step toward the next slot: firstIndex 1 and
        // scrollOffset 0.5 with spacing 100 give thumbL 150, so the thumb spans 150 to 250.
        float thumbL = offsetL + itemSpacing * scrollOffset;

        thumbRect.set(thumbL, 0, thumbL + itemWidth, getMeasuredHeight());

        setMeasuredDimension(width, height);
    }


    /**
     * requestLayout makes onMeasure recompute itemWidth, itemSpacing and thumbRect for the new
     * count; a count of 0 or 1 measures zero wide.
     */
    public void setItemNum(int count) {
        itemNum = count;
        requestLayout();
    }
}
