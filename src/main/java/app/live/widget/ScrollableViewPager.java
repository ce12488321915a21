/*
 * ViewPager whose swiping can be turned on and off; it starts with swiping off, and while off it
 * neither intercepts nor handles touches, so page changes happen only from code.
 */
package app.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollableViewPager extends ViewPager {
    public boolean scrollEnabled;

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // New pagers ignore swipes until setScrollble(true) is called.
        this.scrollEnabled = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!this.scrollEnabled) {
            // Not intercepting lets child views inside the pages still receive their touches.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.scrollEnabled) {
            // Returning false leaves the touch unconsumed, so a drag does not move the pager.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollEnabled = scrollble;
    }
}
