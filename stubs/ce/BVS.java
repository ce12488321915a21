/*
 * Stand-in for the base view of the pull-to-refresh library that no registry serves: a vertical
 * layout around one refreshable view that a subclass creates. Pulling the content down while it
 * is at its top, or up while it is at its end, further than a threshold starts a refresh that the
 * listener hears of (l5 from the start, x1 from the end); m() ends it. The mode tells which ends
 * may be pulled.
 */
package ce;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class BVS<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        public boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface f_2 {
        void l5(BVS refreshView);

        void x1(BVS refreshView);
    }

    public final T refreshableView;
    public Mode mode = Mode.PULL_FROM_START;
    public f_2 listener;
    public boolean refreshing;
    public final int touchSlop;
    public final float pullThreshold;
    public float downY;
    public boolean pullingFromStart;
    public boolean pullingFromEnd;

    public BVS(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = 64 * context.getResources().getDisplayMetrics().density;
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(f_2 listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    // Shows the refreshing state as if pulled from the start.
    public void setRefreshing(boolean doScroll) {
        if (!refreshing) {
            startRefresh(true);
        }
    }

    // Ends the refresh.
    public void m() {
        refreshing = false;
    }

    public boolean isScrolledToEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    public void startRefresh(boolean fromStart) {
        refreshing = true;
        if (listener == null) {
            return;
        }
        if (fromStart) {
            listener.l5(this);
        } else {
            listener.x1(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullingFromStart = false;
                pullingFromEnd = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && mode.permitsPullFromStart() && !refreshableView.canScrollVertically(-1)) {
                    pullingFromStart = true;
                } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isScrolledToEnd()) {
                    pullingFromEnd = true;
                }
                return pullingFromStart || pullingFromEnd;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullingFromStart && !pullingFromEnd) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            if (pullingFromStart && dy >= pullThreshold) {
                startRefresh(true);
            } else if (pullingFromEnd && -dy >= pullThreshold) {
                startRefresh(false);
            }
            pullingFromStart = false;
            pullingFromEnd = false;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pullingFromStart = false;
            pullingFromEnd = false;
        }
        return true;
    }
}
