/*
 * Draws a pill-shaped track across the whole view and a pill-shaped thumb that slides along it to
 * mark the current page. setItemNum stores the count and requests layout. onMeasure then derives
 * the thumb width and the spacing between item starts, and updateSelection moves the thumb to a
 * page index plus a fractional offset. Both methods place the thumb at index times spacing plus
 * offset times spacing. They share selectedIndex and selectedOffset, so a remeasure keeps the
 * thumb where it was.
 */
package app.countdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.widget.TextHelper;

import com.app.live.R;

import app.util3.ScreenUtils;

public class PageIndicatorView extends View {
    public int color;
    public int itemSize;
    public int trackColor;
    public int minItemSize;
    public Paint trackPaint;
    public Paint thumbPaint;
    public float itemOffset;
    public RectF thumbRect = new RectF();
    public int itemNum;
    public int itemWidth;
    public int selectedIndex;
    public float selectedOffset;

    public PageIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SliderView, 0, 0);
        this.color = array.getColor(0, 452984831);
        this.itemSize = array.getDimensionPixelOffset(3, ScreenUtils.dpToPixelsRounded(20.0f));
        this.trackColor = array.getColor(1, -2130706433);
        this.minItemSize = array.getDimensionPixelOffset(2, ScreenUtils.dpToPixelsRounded(10.0f));
        array.recycle();
        this.trackPaint = new Paint();
        this.trackPaint.setAntiAlias(true);
        this.thumbPaint = TextHelper.applyColor(this.trackPaint, this.color);
        this.thumbPaint.setAntiAlias(true);
        this.thumbPaint.setColor(this.trackColor);
    }

    /**
     * Positions outside 0 to itemNum - 1 are ignored. So are a positive offset on the last item
     * and an offset below -1 on the first, which keeps the thumb from moving past the track's
     * ends.
     */
    public void updateSelection(int position, float offset) {
        if (position >= 0 && position <= this.itemNum - 1) {
            if (offset > 1.0f && offset < -1.0f) {
                return;
            }
            if (position == this.itemNum - 1 && offset > 0.0f) {
                return;
            }
            if (position == 0 && offset < -1.0f) {
                return;
            }
            this.selectedIndex = position;
            this.selectedOffset = offset;
            // With itemOffset 40, position 2 and offset 0.5, the thumb starts at 100 and spans 100
            // to 140 for an itemWidth of 40.
            float startVal = (position * this.itemOffset) + (this.itemOffset * offset);
            this.thumbRect.set(startVal, 0.0f, this.itemWidth + startVal, getMeasuredHeight());
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Corner radii of half the height turn both ends of each rectangle into a round pill end.
        canvas.drawRoundRect(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight(), getMeasuredHeight() / 2, getMeasuredHeight() / 2, this.trackPaint);
        canvas.drawRoundRect(this.thumbRect, getMeasuredHeight() / 2, getMeasuredHeight() / 2, this.thumbPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = 0;
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        this.itemWidth = this.itemSize;
        ViewGroup.LayoutParams params = getLayoutParams();
        // Fewer than two items give a zero-width thumb, zero spacing and a measured width of 0.
        if (this.itemNum < 2) {
            this.itemWidth = 0;
            this.itemOffset = 0.0f;
        } else {
            if (params.width > 0) {
                w = params.width;
            }
            totalWidth = this.itemSize * this.itemNum;
            // shrink items to fit, but never below the minimum item size
            if (totalWidth > w) {
                // For 5 items of 60 px in 200 px, the 300 px total is too wide, so each item
                // becomes 40 px and the total becomes 200. Clamping to minItemSize can make items
                // overlap.
                this.itemWidth = w / this.itemNum;
                if (this.itemWidth < this.minItemSize) {
                    this.itemWidth = this.minItemSize;
                }
                totalWidth = w;
            }
            // The leftover width is spread over the gaps: (200 - 40) / 4 = 40, so the last thumb
            // ends exactly at the right edge.
            this.itemOffset = (totalWidth - this.itemWidth) / (this.itemNum - 1f);
        }
        if (params.height > 0) {
            h = params.height;
        }
        float tempWidth = this.selectedIndex * this.itemOffset;
        this.thumbRect.set(tempWidth + (this.selectedOffset * this.itemOffset), 0.0f, this.itemWidth + tempWidth + (this.selectedOffset * this.itemOffset), getMeasuredHeight());
        // When the items fit, the measured width is itemSize times itemNum, not the available
        // width.
        setMeasuredDimension(totalWidth, h);
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
        requestLayout();
    }
}
