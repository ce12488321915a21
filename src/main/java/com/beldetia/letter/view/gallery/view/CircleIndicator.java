/*
 * Draws a row of page dots for a ViewPager, centred in this view and sized from its height. It
 * redraws whenever the pager reports a newly selected page.
 */
package com.beldetia.letter.view.gallery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * One small circle per page of the bound pager, the current page's filled white.
 */
public class CircleIndicator extends View {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ViewPager viewPager;
    public int selected;

    public CircleIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The pager's current page is read first, so the right dot is filled before any page change is
     * reported.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        selected = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // Nothing is drawn when there is no pager or adapter, or when there is only one page.
        if (count <= 1) {
            return;
        }
        // The radius is a quarter of the height and dot centres are four radii apart; for example,
        // height 40, width 200 and three pages give radius 10, gap 40, startX 60, and dots at 60,
        // 100 and 140.
        float radius = getHeight() / 4f;
        float gap = radius * 4;
        float startX = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            // Unselected dots are white with alpha 0x80, about half opacity.
            paint.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(startX + gap * i, getHeight() / 2f, radius, paint);
        }
    }
}
