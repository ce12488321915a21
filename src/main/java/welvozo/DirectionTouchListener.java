package welvozo;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Sits on the inner list of a vertical ViewPager2. While disabled, it takes the drags that would
 * page in its direction (DOWN: on to the next page, UP: back to the previous one), so the pager
 * stays where it is; the other direction, and every drag while enabled, goes through.
 */
public class DirectionTouchListener implements RecyclerView.OnItemTouchListener {

    public enum Direction {
        UP, DOWN
    }

    public final ViewPager2 pager;
    public final Direction direction;
    public final int touchSlop;
    public boolean enabled = true;
    public float downY;

    public DirectionTouchListener(ViewPager2 pager, Direction direction) {
        this.pager = pager;
        this.direction = direction;
        this.touchSlop = ViewConfiguration.get(pager.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (enabled) {
                    return false;
                }
                float dy = e.getY() - downY;
                // A finger moving up pages down to the next item, and a finger moving down pages back up.
                return direction == Direction.DOWN ? dy < -touchSlop : dy > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // A taken drag is used up here, so the list does not scroll.
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
