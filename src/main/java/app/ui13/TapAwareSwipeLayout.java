/*
 * Wraps SwipeRefreshLayout so that, while a refresh runs, it refuses nested scrolling from
 * children. A touch that ends within 10 pixels of where it started on both axes counts as a tap:
 * the up event returns false and is not passed to the refresh handling.
 */
package app.ui13;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class TapAwareSwipeLayout extends SwipeRefreshLayout {

    public float downX = 0;
    public float downY = 0;

    public TapAwareSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // While a refresh is showing, nested scrolls from child views are not accepted.
        return !isRefreshing() && super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        switch (event.getAction()) {
            //通过判断按下和离开时候的滑动距离判断是否触发点击事件
            case MotionEvent.ACTION_UP:
                // Uses raw screen coordinates. For example, down at (100, 200) and up at (105,
                // 207) gives 5 and 7, both under 10, so it returns false; an up event at (100,
                // 215) gives 15 and goes to super.
                float space = Math.abs(event.getRawY() - downY);
                float spaceX = Math.abs(event.getRawX() - downX);
                if (space<10 && spaceX < 10) {
                   return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Stores the start point that the next up event is measured against.
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            default:
                break;

        }
        return super.onTouchEvent(event);
    }
}
