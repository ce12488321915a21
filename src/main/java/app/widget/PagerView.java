package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

// A ViewPager whose pages can be kept from being swiped: setPagingEnabled(false) stops the swipe
// gestures, setCanScrollHorizontally(false) also tells the views around it that it can't scroll.
public class PagerView extends ViewPager {
    public boolean pagingEnabled = true;
    public boolean horizontalScrollEnabled = true;

    public PagerView(Context context) {
        super(context);
    }

    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    public void setCanScrollHorizontally(boolean canScroll) {
        horizontalScrollEnabled = canScroll;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return horizontalScrollEnabled && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && horizontalScrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && horizontalScrollEnabled && super.onTouchEvent(event);
    }
}
