/*
 * Pager whose swiping can be turned off through scrollEnabled, which defaults to true. When it is
 * false, both touch methods return false without calling super, so the pager neither intercepts
 * nor handles a swipe.
 */
package app.chatcall.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.widget.PagerView;

public class ScrollSwitchViewPager extends PagerView {
    public boolean scrollEnabled = true;

    public ScrollSwitchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits, so super never sees the event while scrolling is disabled.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onTouchEvent(event);
    }

    // 自定义方法来控制是否允许滑动
    public void setEnableScroll(boolean enable) {
        this.scrollEnabled = enable;
    }
}
